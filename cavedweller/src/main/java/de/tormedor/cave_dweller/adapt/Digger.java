/*
 * Teaches each cave dweller, per target player, to get past ladders and player-placed walls. A
 * static map holds one Digger per dweller, built on its first server tick and stopped when it
 * leaves the level. Every tenth idle tick it measures the player, raises that player's "ladr" or
 * "dig" skill through learn(), and once a skill reaches 200 arms a timed break with start(). While
 * a block is armed, each tick goes to dig(), which breaks the block and removes it from Placed.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class Digger {
    /**
     * Keyed by the entity itself; entries are created in onTick and removed only in onLeave.
     */
    private static final Map<CaveDwellerEntity, Digger> all = new HashMap<>();
    /** Skill level (of 1000) at which a learned trick gets answered by breaking blocks. */
    private static final int learnAt = 200;

    private final CaveDwellerEntity dweller;
    private UUID who;
    private BlockPos at;
    /** Whether the current dig target is a ladder rather than a wall. */
    private boolean ladder;
    /**
     * Set after a wall, never a ladder, is broken, and cleared at the next wall-free check, which
     * may turn a stalk into a chase.
     */
    private boolean broke;
    private boolean noted;
    /**
     * Ticks spent on the armed block; need is the total required and is never below 10.
     */
    private int work;
    private int need;
    /**
     * Both blocked and climb grow by 10 per check; 200 blocked and 100 climb each earn another
     * lesson.
     */
    private int blocked;
    private int climb;
    private int scratchCd;
    private int ticks;

    private Digger(final CaveDwellerEntity dweller) {
        this.dweller = dweller;
    }

    @SubscribeEvent
    public static void onTick(final LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof CaveDwellerEntity dweller) || !(dweller.f_19853_ instanceof ServerLevel) || !dweller.m_6084_()) {
            return;
        }
        all.computeIfAbsent(dweller, Digger::new).tick();
    }

    @SubscribeEvent
    public static void onLeave(final EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof CaveDwellerEntity dweller) {
            final Digger digger = all.remove(dweller);
            if (digger != null) {
                digger.stop();
            }
        }
    }

    /**
     * Adds gain to a stored skill, clamped at 1000; a raw 980 plus 40 stores 1000.
     */
    static void learn(final Player player, final String key, final int gain) {
        Profile.put(player, key, Math.min(1000, Profile.raw(player, key) + gain));
    }

    private void tick() {
        // Losing the target, retreating or being held cancels any armed dig and clears its crack
        // overlay via stop().
        if (!(dweller.m_5448_() instanceof Player player) || !Utils.isValidPlayer(player) || dweller.mood == Mood.RETREAT || Brain.holding(dweller)) {
            stop();
            return;
        }
        if (!player.m_20148_().equals(who)) {
            who = player.m_20148_();
            noted = false;
            climb = 0;
            // Progress counters are reset when the target changes.
            blocked = 0;
        }
        final ServerLevel lvl = (ServerLevel) dweller.f_19853_;
        // An armed dig runs every tick and skips everything below, so the scratch cooldown and the
        // tick counter pause meanwhile.
        if (at != null) {
            dig(lvl, player);
            return;
        }
        scratchCd = Math.max(0, scratchCd - 1);
        if (++ticks % 10 != 0) {
            return;
        }
        final double dist = dweller.m_20270_(player);
        if (dist < 48.0) {
            BaseVisit.hunted(player, lvl.m_46467_());
        }
        if (dist > 24.0) {
            return;
        }
        if (onLadder(lvl, player)) {
            climb += 10;
            if (climb >= 100) {
                climb = 0;
                learn(player, "ladr", 50);
            }
            final int level = Profile.raw(player, "ladr");
            if (level >= learnAt) {
                final BlockPos l = findLadder(lvl, player);
                if (l != null && canBreak(lvl, l)) {
                    // Dig time scales with skill: at 200 the factor is 2.2 - 0.36 = 1.84, giving
                    // 92 ticks; at 1000 it is 0.4, giving 20.
                    start(l, true, (int) (50f * (2.2f - 1.8f * level / 1000f)));
                }
            }
            return;
        }
        // Walls are only sought when the player is more than 2.5 away and stuck() holds.
        final BlockPos wall = dist > 2.5 && stuck() ? wall(lvl, player) : null;
        if (wall == null) {
            // After breaking through a wall, a stalk close to the player turns into a chase.
            if (broke && dweller.mood == Mood.STALK && dist < 20.0) {
                dweller.setMood(Mood.CHASE);
            }
            broke = false;
            return;
        }
        blocked += 10;
        if (!noted) {
            noted = true;
            learn(player, "dig", 40);
        }
        if (blocked >= 200) {
            blocked = 0;
            learn(player, "dig", 40);
        }
        final int level = Profile.raw(player, "dig");
        final BlockState state = lvl.m_8055_(wall);
        final float h = state.m_60800_(lvl, wall);
        // Break the wall once the skill is learned and the block is soft enough, otherwise just scratch at it.
        if (level >= learnAt && h >= 0f && h <= 1f + level * 0.006f && canBreak(lvl, wall)) {
            // Example: hardness 1.5 at skill 200 is under the limit 1 + 1.2 = 2.2 and takes (40 +
            // 45) * 1.84 = 156 ticks; negative hardness, as on unbreakable blocks, never passes.
            start(wall, false, (int) ((40f + h * 30f) * (2.2f - 1.8f * level / 1000f)));
        } else if (scratchCd == 0) {
            // Scratches come 30 to 59 ticks apart and only make noise; the block is not damaged.
            scratchCd = 30 + dweller.m_217043_().m_188503_(30);
            dweller.m_21563_().m_24964_(Vec3.m_82512_(wall));
            dweller.m_6674_(InteractionHand.MAIN_HAND);
            hit(lvl, wall, state, 1.4f);
        }
    }

    private boolean stuck() {
        final Path path = dweller.m_21573_().m_26570_();
        return path == null || !path.m_77403_() || dweller.m_21573_().m_26571_();
    }

    /**
     * True only when the player is climbing inside the same block type findLadder and dig look
     * for, more than 2.5 above the dweller and under 4 blocks away horizontally (16 is the squared
     * distance).
     */
    private boolean onLadder(final ServerLevel lvl, final Player player) {
        if (!player.m_6147_() || !lvl.m_8055_(player.m_20183_()).m_60713_(Blocks.f_50155_)) {
            return false;
        }
        final double sx = player.m_20185_() - dweller.m_20185_();
        final double sz = player.m_20189_() - dweller.m_20189_();
        return player.m_20186_() - dweller.m_20186_() > 2.5 && sx * sx + sz * sz < 16.0;
    }

    private BlockPos findLadder(final ServerLevel lvl, final Player player) {
        final BlockPos base = dweller.m_20183_();
        final Vec3 eye = dweller.m_146892_();
        BlockPos best = null;
        // Scans a 5 by 5 by 5 box from the dweller's feet upward, keeping ladder blocks within one
        // column of the player and within squared distance 20 of the eyes, and prefers the lowest.
        for (final BlockPos pos : BlockPos.m_121940_(base.m_7918_(-2, 0, -2), base.m_7918_(2, 4, 2))) {
            if (Math.abs(pos.m_123341_() - player.m_146903_()) > 1 || Math.abs(pos.m_123343_() - player.m_146907_()) > 1) {
                continue;
            }
            if (!lvl.m_8055_(pos).m_60713_(Blocks.f_50155_) || eye.m_82557_(Vec3.m_82512_(pos)) > 20.0) {
                continue;
            }
            if (best == null || pos.m_123342_() < best.m_123342_()) {
                // Stored as a copy because the box iteration reuses one mutable position.
                best = pos.m_7949_();
            }
        }
        return best;
    }

    private BlockPos wall(final ServerLevel lvl, final Player player) {
        for (final double y : new double[]{0.5, 1.5}) {
            final Vec3 from = dweller.m_20182_().m_82520_(0.0, y, 0.0);
            // The ray ends at the same height on the player, but no higher than 0.2 below the
            // player's height, so a low player is still aimed at.
            final Vec3 to = player.m_20182_().m_82520_(0.0, Math.min(y, player.m_20206_() - 0.2), 0.0);
            final BlockHitResult hit = lvl.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, dweller));
            if (hit.m_6662_() != HitResult.Type.BLOCK) {
                continue;
            }
            final BlockPos pos = hit.m_82425_();
            // Only a nearby block that a player placed counts as a wall.
            if (from.m_82557_(Vec3.m_82512_(pos)) < 3.5 * 3.5 && Placed.has(lvl, pos)) {
                return pos;
            }
        }
        return null;
    }

    private boolean canBreak(final ServerLevel lvl, final BlockPos pos) {
        final BlockState state = lvl.m_8055_(pos);
        // All three checks must pass; the Forge destroy event fires last and only when mob
        // griefing and the block's own check allow it.
        return ForgeEventFactory.getMobGriefingEvent(lvl, dweller) && state.canEntityDestroy(lvl, pos, dweller) && ForgeEventFactory.onEntityDestroyBlock(dweller, pos, state);
    }

    private void start(final BlockPos pos, final boolean ladder, final int ticks) {
        at = pos;
        this.ladder = ladder;
        need = Math.max(10, ticks);
        work = 0;
    }

    private void dig(final ServerLevel lvl, final Player player) {
        final BlockState state = lvl.m_8055_(at);
        // Give up when the target is gone, no longer a ladder, or out of reach.
        if (state.m_60795_() || (ladder && !state.m_60713_(Blocks.f_50155_)) || dweller.m_146892_().m_82557_(Vec3.m_82512_(at)) > 25.0) {
            stop();
            return;
        }
        dweller.pleaseStopMoving = true;
        dweller.m_21573_().m_26573_();
        dweller.m_21563_().m_24964_(Vec3.m_82512_(at));
        if (++work % 12 == 0) {
            dweller.m_6674_(InteractionHand.MAIN_HAND);
            hit(lvl, at, state, 1.0f);
        }
        // Crack stage rises with progress: with need 92, work 46 shows stage 5; the dweller's id
        // keys the overlay so -1 can clear it.
        lvl.m_6801_(dweller.m_19879_(), at, Math.min(9, work * 10 / need));
        if (work >= need) {
            lvl.m_6801_(dweller.m_19879_(), at, -1);
            lvl.m_46953_(at, true, dweller);
            Placed.drop(lvl, at);
            // Ladder breaks leave broke false, so only wall breaks can start a chase.
            broke = !ladder;
            at = null;
            work = 0;
            dweller.pleaseStopMoving = false;
        }
    }

    private void hit(final ServerLevel lvl, final BlockPos pos, final BlockState state, final float vol) {
        final SoundType sound = state.getSoundType(lvl, pos, dweller);
        lvl.m_5594_(null, pos, sound.m_56778_(), SoundSource.HOSTILE, sound.m_56773_() * vol, sound.m_56774_() * 0.6f);
    }

    /**
     * Clears the overlay and frees movement only if a block was armed; work always resets.
     */
    private void stop() {
        if (at != null) {
            dweller.f_19853_.m_6801_(dweller.m_19879_(), at, -1);
            dweller.pleaseStopMoving = false;
            at = null;
        }
        work = 0;
    }
}
