/*
 * A goal that never stops and cannot be interrupted; on every 10th tick it reads the creature's
 * player target and steers its mood, boldness and target. When the target changes, begin rolls a
 * temperament via Profile.pick plus a random temper and resets per-target tallies. Each pass
 * counts down cooldowns, logs the player's habits through Profile.seen and may switch to a
 * straggler. It then raises boldness from grudge heat and wounds, applies the temperament's
 * override, and lets grudge-holding players be charged, retreated from or flanked. Branches that
 * switch mood and return skip the final boldness write, except the GHOST vanish, which stores it
 * first.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.registry.ModSounds;
import de.tormedor.cave_dweller.util.Utils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

/** Adapts to the current target: picks a temperament, records what that player tends to do and steers tactics
 *  through the mood, boldness and target. */
public class AdaptGoal extends Goal {
    private final CaveDwellerEntity entity;
    private Player cur;
    /**
     * One of the Profile constants, chosen per target in begin and switched on in tick.
     */
    private int profile;
    private float temper = 1.0F;
    private int tick;
    /**
     * Ticks since the current target began, in steps of 10; decoyAt and lightAt are stamps on this
     * clock.
     */
    private int age;
    /**
     * Cooldowns in ticks, all lowered by cool(10) each pass; strayCd, duckCd and flankCd are not
     * reset by begin, so they carry across targets.
     */
    private int strayCd;
    private int duckCd;
    private int flankCd;
    /**
     * Watch counter: +10 per pass the player stares, -5 otherwise, so 8 straight stared passes
     * reach the GHOST threshold of 80.
     */
    private int gaze;
    private int ghostCd;
    private int ghosts;
    private int baitCd;
    private int stillCd;
    private int decoyCd;
    /**
     * Both stamps start at -1000, so the 80- and 300-tick windows measured from them stay closed
     * until first set.
     */
    private int decoyAt = -1000;
    private int lightAt = -1000;

    public AdaptGoal(final CaveDwellerEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean canUse() {
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return true;
    }

    @Override
    public boolean isInterruptable() {
        return false;
    }

    /** New target: settle a fresh temperament and reset per-target tallies. */
    private void begin(final Player player) {
        cur = player;
        age = 0;
        gaze = 0;
        ghosts = 0;
        decoyCd = 0;
        stillCd = 0;
        baitCd = 0;
        ghostCd = 0;
        lightAt = -1000;
        decoyAt = -1000;
        // temper falls in [0.75, 1.25) and scales profile thresholds for this target.
        temper = 0.75F + entity.getRandom().nextFloat() * 0.5F;
        profile = Profile.pick(player, Grudge.heat(player), Adapt.armed(player), entity.getRandom().nextFloat());
    }

    private void cool(final int n) {
        strayCd = Math.max(0, strayCd - n);
        duckCd = Math.max(0, duckCd - n);
        flankCd = Math.max(0, flankCd - n);
        ghostCd = Math.max(0, ghostCd - n);
        baitCd = Math.max(0, baitCd - n);
        stillCd = Math.max(0, stillCd - n);
        decoyCd = Math.max(0, decoyCd - n);
    }

    @Override
    public void tick() {
        // The pre-increment means the body runs on calls 10, 20, 30 and so on.
        if (++tick % 10 != 0) {
            return;
        }

        // Cooldowns and age advance even when there is no valid target or group tactics are off.
        cool(10);
        age += 10;

        if (!(entity.getTarget() instanceof final Player player) || !Utils.isValidPlayer(player)) {
            return;
        }

        if (!ServerConfig.GROUP_TACTICS.get()) {
            return;
        }

        // Identity check: any new target, including one returning after another, rolls a fresh
        // temperament.
        if (player != cur) {
            begin(player);
        }

        final double distance = entity.distanceTo(player);
        final float heat = Grudge.heat(player);
        // Fraction of health lost: 5 of 20 health gives 0.75.
        final float hurt = 1.0F - player.getHealth() / player.getMaxHealth();
        final Mood mood = entity.mood;

        // Read the prey this tick.
        final double gazeDot = Hiding.viewDot(player, entity.getEyePosition());
        final int light = entity.level().getBrightness(LightLayer.BLOCK, player.blockPosition());

        // Habits are only recorded within 40 blocks.
        if (distance < 40) {
            final boolean beheld = entity.targetSeesMe && gazeDot > 0.92;
            final Vec3 toPlayer = player.position().subtract(entity.position()).multiply(1, 0, 1);
            // Fleeing means moving faster than 0.12 with a heading within about 53 degrees of the
            // direction away from the creature; the length check avoids normalizing a near-zero
            // vector.
            final boolean fleeing = distance < 26 && entity.prey.isMoving() && entity.prey.speed() > 0.12
                    && toPlayer.lengthSqr() > 1.0E-4 && entity.prey.heading().dot(toPlayer.normalize()) > 0.6;
            Profile.seen(player, "stare", beheld);
            Profile.seen(player, "flee", fleeing);
            Profile.seen(player, "hide", entity.prey.stillTicks() > 60);
            Profile.seen(player, "light", light >= 11);
            gaze = beheld ? gaze + 10 : Math.max(0, gaze - 5);
        }

        // Odd one out: break off a straggler. Throttled for 20s.
        if (entity.grouped() && strayCd == 0) {
            // Spacing is 1.6 times the group distance, so a setting of 10 gives 16 blocks.
            final Player orphan = Adapt.straggler(entity, ServerConfig.GROUP_DISTANCE.get() * 1.6);

            if (orphan != null && orphan != player) {
                // Returns at once, so boldness is not updated this pass; the next pass sees a new
                // target and runs begin.
                entity.setTarget(orphan);
                strayCd = 400;
                return;
            }
        }

        float boldness = entity.boldness;

        // Heat and wounds only raise the floor: heat 0.4 gives at least 0.5, and half health lost
        // gives at least 0.6.
        if (heat > 0) {
            boldness = Math.max(boldness, 0.3F + heat * 0.5F);
        }

        if (hurt > 0.4F) {
            boldness = Math.max(boldness, 0.4F + hurt * 0.4F);
        }

        // Stalk-ish moods are the ones where some of these systems may steer.
        final boolean stalky = mood == Mood.STALK || mood == Mood.STROLL;

        // Temperament baseline plus habit-driven overrides.
        switch (profile) {
            // Temper 1.2 sets a floor of 0.66.
            case Profile.HUNTER -> boldness = Math.max(boldness, 0.55F * temper);

            // With temper 0.8 the cap lasts 1920 ticks of age.
            case Profile.PATIENT -> {
                // At temper 1.0 boldness is capped for the first 2400 ticks of this target.
                if (age < 2400.0F * temper) {
                    boldness = Math.min(boldness, 0.15F);
                }
            }

            case Profile.GHOST -> {
                // Vanishes when it's being watched back for too long.
                if (gaze >= 80 && ghostCd == 0 && mood == Mood.STALK) {
                    entity.resumeStalk = true;
                    entity.setMood(Mood.RETREAT);
                    ghostCd = 600;
                    ghosts++;
                    gaze = 0;
                    entity.boldness = boldness;
                    return;
                }

                // After two vanishes, it charges when within 16 blocks and unseen while the player
                // faces away.
                if (ghosts >= 2 && mood == Mood.STALK && distance < 16 && gazeDot < -0.3 && !entity.seenByAnyone) {
                    entity.setMood(Mood.CHASE);
                    return;
                }
            }

            case Profile.BAIT -> {
                if (baitCd == 0 && mood == Mood.STALK && !entity.seenByAnyone && entity.prey.isCommitted() && distance > 12) {
                    // The ambush count is capped at 2 before entering AMBUSH.
                    entity.ambushes = Math.min(entity.ambushes, 2);
                    entity.setMood(Mood.AMBUSH);
                    baitCd = 500;
                    return;
                }
            }

            case Profile.STILL -> {
                // Prey sitting still: full boldness and footsteps prowling around it.
                if (entity.prey.stillTicks() > 200) {
                    boldness = 1.0F;

                    if (stillCd == 0 && stalky) {
                        // Picks a random point on a 7-block ring around the player at their
                        // height; the step is sent only to that player and repeats after 120 to
                        // 239 ticks.
                        final double a = entity.getRandom().nextDouble() * Math.PI * 2;
                        final Vec3 prowl = player.position().add(Math.cos(a) * 7, 0, Math.sin(a) * 7);
                        sound(player, ModSounds.STALK_STEP_2.get(), prowl, 0.9F, 0.9F);
                        stillCd = 120 + entity.getRandom().nextInt(120);
                    }
                }
            }

            case Profile.DARK -> {
                // Backs off while they're in light; charges soon after they leave it.
                if (light >= 10) {
                    boldness = Math.min(boldness, 0.1F);
                    // lightAt keeps the last pass the player stood in light, so the chase window
                    // runs 300 ticks after they leave it.
                    lightAt = age;
                } else if (age - lightAt < 300 && distance < 22 && (mood == Mood.STALK || mood == Mood.AMBUSH)) {
                    entity.setMood(Mood.CHASE);
                    return;
                }
            }

            case Profile.FEINT -> {
                // Against armed prey: a scurry sound off to the side, then strikes if they turn away soon after.
                if (Adapt.armed(player) && stalky && distance < 26) {
                    if (decoyCd == 0) {
                        final double a = entity.getRandom().nextDouble() * Math.PI * 2;
                        // The decoy plays 14 blocks from the player in a random direction.
                        sound(player, ModSounds.SCURRY.get(), player.position().add(Math.cos(a) * 14, 0, Math.sin(a) * 14), 1F, 0.9F);
                        decoyAt = age;
                        decoyCd = 500;
                    } else if (age - decoyAt < 80 && gazeDot < -0.3 && distance > 7 && distance < 22) {
                        entity.setMood(distance < 12 ? Mood.CHASE : Mood.AMBUSH);
                        decoyAt = -1_000;
                        return;
                    }
                }
            }

            default -> {
                // No temperament-driven override.
            }
        }

        entity.boldness = boldness;

        if (heat <= 0) {
            return;
        }

        // A sleeping player with a grudge nearby gets charged.
        if (player.isSleeping() && heat > 0.3F && distance < 24 && stalky) {
            entity.setMood(Mood.CHASE);
            return;
        }

        // Retreat and flank only apply to armed players with heat above 0.3.
        if (!Adapt.armed(player) || heat <= 0.3F) {
            return;
        }

        // duckCd of 300 keeps it from ducking back again for 15 seconds.
        if (mood == Mood.CHASE && duckCd == 0 && distance > 5 && gazeDot > 0.85) {
            // Pulls back when the angry prey is facing them.
            entity.resumeStalk = true;
            entity.setMood(Mood.RETREAT);
            duckCd = 300;
        } else if (mood == Mood.STALK && flankCd == 0 && !entity.seenByAnyone && distance > 8 && distance < 22 && gazeDot < -0.3) {
            // Flanks from behind instead of charging head-on.
            entity.setMood(Mood.AMBUSH);
            flankCd = 400;
        }
    }

    private void sound(final Player player, final SoundEvent snd, final Vec3 at, final float vol, final float pitch) {
        // Only server players receive the sound; any other player is ignored.
        if (player instanceof final ServerPlayer viewer) {
            entity.sendSound(viewer, snd, at, vol, pitch);
        }
    }
}
