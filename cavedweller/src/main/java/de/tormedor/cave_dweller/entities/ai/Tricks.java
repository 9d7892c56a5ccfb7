/*
 * Schedules fear effects aimed at one player for a single dweller: heartbeat, breathing, whispers,
 * fake footsteps, lures and snuffing torches. Every tick() decrements all cooldowns and advances
 * any running footstep sequence. It then tests each effect against its cooldown, a distance band
 * and usually a small random chance. When close is true, every effect after the heartbeat is
 * skipped. startSteps and lure both set up the same footstep fields, which tickSteps plays and
 * moves, so a new sequence starts only while steps is zero.
 */
package de.tormedor.cave_dweller.entities.ai;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModSounds;
import de.tormedor.cave_dweller.util.Achievements;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class Tricks {
    private final CaveDwellerEntity dweller;
    private int breathCd = 100;
    private int whisperCd = 600;
    /**
     * Unlike the others, this starts at zero, so a heartbeat can play on the first tick.
     */
    private int heartCd;
    private int mimicCd = 400;
    private int torchCd = 500;
    private int lureCd = 600;
    private int steps;
    private int stepGap;
    private Vec3 stepPos;
    private Vec3 stepDir;
    // lure steps are sent only to the lured player
    private boolean privateSteps;

    public Tricks(CaveDwellerEntity dweller) {
        this.dweller = dweller;
    }

    public void tick(LivingEntity who, double dist, boolean close, boolean lureAllowed) {
        RandomSource rng = dweller.m_217043_();

        // Cooldowns keep counting below zero while an effect's other conditions fail, so that
        // effect stays ready.
        --breathCd;
        --whisperCd;
        --heartCd;
        --mimicCd;
        --torchCd;
        --lureCd;

        // Steps advance before the close check, so a running sequence continues even when the
        // other tricks are skipped.
        tickSteps(who);

        // the heartbeat plays even when the other tricks are skipped
        if (ServerConfig.HEARTBEAT.get() && heartCd <= 0 && dist < 12.0
                && who instanceof ServerPlayer sp) {
            dweller.sendSound(sp, ModSounds.HEARTBEAT.get(), sp.m_20182_(), dist < 6.0 ? 0.9f : 0.5f, 1.0f);
            // The heartbeat repeats every 15 ticks within 6 blocks and every 24 ticks up to 12.
            heartCd = dist < 6.0 ? 15 : 24;
        }

        if (close) {
            return;
        }

        if (breathCd <= 0 && dist < 9.0) {
            SoundEvent sound = switch (rng.m_188503_(3)) {
                case 1 -> ModSounds.STALK_BREATH_2.get();
                case 2 -> ModSounds.STALK_BREATH_3.get();
                default -> ModSounds.STALK_BREATH_1.get();
            };

            // breathing plays from his position
            dweller.m_9236_().m_6269_(null, dweller, sound, SoundSource.HOSTILE, 0.7f, 0.9f + rng.m_188501_() * 0.15f);
            // The next breath comes after 120 to 219 ticks.
            breathCd = 120 + rng.m_188503_(100);
        }

        // whispers are heard only by that player
        if (whisperCd <= 0 && dist < 6.0 && rng.m_188501_() < 0.02f && who instanceof ServerPlayer sp) {
            dweller.sendSound(sp,
                    rng.m_188499_() ? ModSounds.WHISPER_1.get() : ModSounds.WHISPER_2.get(),
                    dweller.m_146892_(), 0.8f, 0.9f + rng.m_188501_() * 0.1f);
            // Whispers roll a 2% chance per tick once ready, then wait 900 to 1499 ticks.
            whisperCd = 900 + rng.m_188503_(600);
        }

        // fake footsteps behind the player
        if (ServerConfig.MIMIC_SOUNDS.get() && mimicCd <= 0 && steps == 0 && dist > 6.0 && dist < 22.0 && rng.m_188501_() < 0.01f) {
            startSteps(who);
        }

        // a scream or footsteps from his direction to draw the player toward him
        if (lureAllowed && lureCd <= 0 && steps == 0 && dist < 40.0 && rng.m_188501_() < 0.01f && who instanceof ServerPlayer sp) {
            lure(sp);
            // The cooldown is set even when lure returns early because the two stand at the same
            // horizontal spot.
            lureCd = 900 + rng.m_188503_(600);
        }

        // put out a torch near the player, behind their back
        if (ServerConfig.SNUFF_TORCHES.get() && torchCd <= 0 && dist < 20.0 && rng.m_188501_() < 0.005f) {
            if (snuffTorch(who)) {
                torchCd = 1200 + rng.m_188503_(1200);
                Achievements.grant(who, "lights_out");
            } else {
                // When nothing could be snuffed, the cooldown is 200 ticks instead of the full
                // 1200 to 2399.
                torchCd = 200;
            }
        }
    }

    // steps start a few blocks behind the player and follow them
    private void startSteps(LivingEntity who) {
        // The look vector is flattened onto the horizontal plane; looking straight up or down
        // leaves nearly nothing, and the sequence is not started.
        Vec3 look = who.m_20154_().m_82542_(1.0, 0.0, 1.0);

        if (look.m_82556_() < 1.0e-4) {
            return;
        }

        // The anchor is placed 4 to 6 blocks behind the player, opposite the flattened look
        // direction.
        Vec3 dir = look.m_82541_().m_82490_(-(4 + dweller.m_217043_().m_188503_(3)));

        stepPos = who.m_20182_().m_82549_(dir);
        stepDir = null;
        privateSteps = false;
        // Three to five steps; mimicCd is set here, not in tick, to 900 to 1799 ticks.
        steps = 3 + dweller.m_217043_().m_188503_(3);
        stepGap = 0;
        mimicCd = 900 + dweller.m_217043_().m_188503_(900);
    }

    private void tickSteps(LivingEntity who) {
        if (steps <= 0 || stepPos == null) {
            return;
        }

        // wait out the gap between steps
        if (--stepGap > 0) {
            return;
        }

        Level level = dweller.m_9236_();
        BlockPos under = new BlockPos(stepPos).m_7495_();
        BlockState stood = level.m_8055_(under);

        // the anchor can land on air; use the block under the player instead
        if (stood.m_60795_()) {
            stood = level.m_8055_(who.m_20183_().m_7495_());
        }

        // The step sound comes from the sound type of the floor block.
        SoundEvent sound = stood.getSoundType(level, under, dweller).m_56776_();

        // Private lure steps are sent to the one player at 0.45 volume. Mimic steps are played
        // into the level with a null player at 0.3 volume.
        if (privateSteps && who instanceof ServerPlayer sp) {
            dweller.sendSound(sp, sound, stepPos, 0.45f, 0.95f);
        } else {
            level.m_6263_(null, stepPos.f_82479_, stepPos.f_82480_, stepPos.f_82481_, sound, SoundSource.HOSTILE, 0.3f, 0.95f);
        }

        if (stepDir != null) {
            // stepDir points away from the player, so each lure step moves 0.7 blocks further out
            // along it.
            stepPos = stepPos.m_82549_(stepDir.m_82490_(0.7));
        } else {
            // close in on the player while more than two blocks away
            Vec3 bring = who.m_20182_().m_82546_(stepPos).m_82542_(1.0, 0.0, 1.0);

            // 4 is 2 squared, so the anchor moves 0.6 blocks toward the player only while it is
            // more than 2 blocks away.
            if (bring.m_82556_() > 4.0) {
                stepPos = stepPos.m_82549_(bring.m_82541_().m_82490_(0.6));
            }
        }

        // The next step follows in 7 or 8 ticks.
        stepGap = 7 + dweller.m_217043_().m_188503_(2);
        steps--;
    }

    // either a distant scream or private footsteps, both from his direction
    private void lure(ServerPlayer sp) {
        Vec3 toward = dweller.m_20182_().m_82546_(sp.m_20182_()).m_82542_(1.0, 0.0, 1.0);

        if (toward.m_82556_() < 1.0e-4) {
            return;
        }

        toward = toward.m_82541_();
        RandomSource rng = dweller.m_217043_();

        // A scream and footsteps are equally likely.
        if (rng.m_188499_()) {
            SoundEvent scream = switch (rng.m_188503_(4)) {
                case 1 -> ModSounds.SCREAM_CLOSE_2.get();
                case 2 -> ModSounds.SCREAM_CLOSE_3.get();
                case 3 -> ModSounds.SCREAM_CLOSE_4.get();
                default -> ModSounds.SCREAM_CLOSE_1.get();
            };

            // The scream is placed 16 blocks from the player in the dweller's direction, at volume
            // 1.4, and is sent only to that player.
            dweller.sendSound(sp, scream, sp.m_20182_().m_82549_(toward.m_82490_(16.0)), 1.4f, 0.95f + rng.m_188501_() * 0.1f);
        } else {
            // Lure steps start 8 blocks out toward the dweller and run 6 to 9 steps. They keep
            // stepDir, so they walk away instead of following the player.
            stepPos = sp.m_20182_().m_82549_(toward.m_82490_(8.0));
            stepDir = toward;
            privateSteps = true;
            steps = 6 + rng.m_188503_(4);
            stepGap = 0;
        }
    }

    // false when there was nothing safe to snuff (counter short-retries instead of full cooldown)
    private boolean snuffTorch(LivingEntity who) {
        Level level = dweller.m_9236_();

        // When the mob-griefing event forbids it, no block is touched and the short retry cooldown
        // applies.
        if (!ForgeEventFactory.getMobGriefingEvent(level, dweller)) {
            return false;
        }

        BlockPos base = who.m_20183_();
        RandomSource rng = dweller.m_217043_();

        for (int i = 0; i < 40; i++) {
            // Up to 40 random tries, offset -8 to 8 horizontally and -3 to 3 vertically from the
            // player's block.
            BlockPos pos = base.m_7918_(rng.m_188503_(17) - 8, rng.m_188503_(7) - 3, rng.m_188503_(17) - 8);
            BlockState state = level.m_8055_(pos);

            // Only these four block types qualify; any other block just uses up a try.
            if (!(state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_) || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_))) {
                continue;
            }

            Vec3 center = Vec3.m_82512_(pos);

            // not right next to them and not in front of them
            if (center.m_82554_(who.m_20182_()) < 3.0 || Hiding.viewDot(who, center) > -0.1) {
                continue;
            }

            // The block is destroyed with drops, credited to the dweller.
            level.m_46953_(pos, true, dweller);
            level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.4f, 0.6f);
            return true;
        }

        return false;
    }
}
