/*
 * Runs the chase while the mood is CHASE and the target is a valid player. The dweller paths to
 * the player, swings when in reach, and leaves by disappearing, retreating or dropping back to
 * STALK. Setup resets the counters and loads the leave deadline from config. Each tick advances
 * time and the lost-sight counter, then repaths every 10 ticks or when the path is stale. It aims
 * at a predicted ground point while the prey is moving more than 5 blocks away. Every RETREAT exit
 * sets resumeStalk, so the retreat afterwards returns to STALK.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.util.Achievements;
import de.tormedor.cave_dweller.util.Utils;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;

public class CaveDwellerChaseGoal extends Goal {
    private final CaveDwellerEntity dweller;
    private int time;
    private int leave;
    private int lost;
    private int attackCd;
    private int repath;
    private boolean leading;

    public CaveDwellerChaseGoal(final CaveDwellerEntity dweller) {
        this.dweller = dweller;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return dweller.mood == Mood.CHASE && Utils.isValidPlayer(dweller.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        // Besides returning false, an invalid target makes the dweller disappear.
        if (!Utils.isValidPlayer(dweller.m_5448_())) {
            dweller.disappear();
            return false;
        }
        return dweller.mood == Mood.CHASE;
    }

    @Override
    public void m_8056_() {
        dweller.m_6842_(false);
        dweller.m_21561_(true);
        dweller.resetChaseSound();
        time = 0;
        lost = 0;
        attackCd = 0;
        repath = 0;
        // The leave deadline is counted in ticks from the configured seconds.
        leave = Utils.secondsToTicks(ServerConfig.TIME_UNTIL_LEAVE_CHASE.get());
        // Achievement just for triggering chase mood
        LivingEntity target = dweller.m_5448_();
        Achievements.grant(target, "chased");
        // The stinger plays only when the chase starts within 20 blocks.
        if (target != null && dweller.m_20270_(target) < 20.0F) {
            dweller.playStinger();
        }
    }

    @Override
    public void m_8041_() {
        dweller.m_21561_(false);
        dweller.m_20088_().m_135381_(CaveDwellerEntity.CRAWLING_ACCESSOR, false);
        dweller.m_21573_().m_26573_();
        dweller.m_6210_();
        // Only a mood that is still CHASE is replaced. A RETREAT or STALK set during the tick is
        // kept.
        if (dweller.mood == Mood.CHASE) {
            dweller.setMood(Mood.STROLL);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = dweller.m_5448_();
        if (!Utils.isValidPlayer(target)) {
            return;
        }
        time++;
        // Past the deadline it vanishes, but only while the target is not looking at it.
        if (time > leave && !dweller.targetSeesMe) {
            dweller.disappear();
            return;
        }
        // Group tactics: sometimes retreat when several players are near
        if (time % 20 == 0 && ServerConfig.GROUP_TACTICS.get() && dweller.nearbyPlayers(ServerConfig.GROUP_DISTANCE.get()) >= 2 && dweller.m_217043_().m_188499_()) {
            dweller.resumeStalk = true;
            dweller.setMood(Mood.RETREAT);
            return;
        }
        // Count ticks without line of sight to the target
        final boolean canSee = dweller.m_142582_(target);
        // lost counts consecutive ticks without line of sight. At 161 ticks the dweller drops to
        // STALK with boldness set to 0.5.
        lost = canSee ? 0 : lost + 1;
        if (lost > 160) {
            dweller.boldness = 0.5F;
            dweller.setMood(Mood.STALK);
            return;
        }
        final double dist = dweller.m_20270_(target);
        Path path = dweller.m_21573_().m_26570_();
        // Prediction is used only when the dweller is more than 5 blocks away and the prey is
        // moving.
        final boolean predictive = dist > 5.0 && dweller.prey.isMoving();
        // It repaths when the countdown runs out, when there is no path, when the path is done or
        // navigation is done, or when the mode flips between predictive and direct.
        if (--repath <= 0 || path == null || path.m_77392_() || dweller.m_21573_().m_26577_() || predictive != leading) {
            repath = 10;
            leading = predictive;
            path = null;

            if (predictive) {
                // Predictive chase
                final int ticks = Mth.m_14045_((int) (dist * 1.5), 5, 25);
                final BlockPos pred = dweller.prey.predictGround(dweller.m_9236_(), ticks);
                path = dweller.m_21573_().m_7864_(pred, 0);
                // A predicted path is kept only when its m_77403_ check passes. Otherwise the code
                // below paths to the target itself.
                if (path != null && !path.m_77403_()) {
                    path = null;
                }
            }
            if (path == null) {
                path = dweller.m_21573_().m_6570_(target, 0);
                fixPath(path, target);
            }
        }
        if (path != null && !path.m_77392_() && canSee) {
            dweller.playChaseSound();
        }
        dweller.m_21573_().m_26536_(path, dweller.getSpeedModifier());
        if (!dweller.isCrawling()) {
            dweller.m_21563_().m_24960_(target, 90.0F, 90.0F);
        }
        attackCd = Math.max(attackCd - 1, 0);

        // Compared with m_20280_ to the target: the square of four times the dweller's m_20205_,
        // plus the target's m_20205_. For example, 0.5 and 0.6 give 2² + 0.6 = 4.6.
        double reach = dweller.m_20205_() * 4.0F * dweller.m_20205_() * 4.0F + target.m_20205_();
        if (dweller.m_20280_(target) <= reach && attackCd <= 0) {
            attackCd = m_183277_(20);
            dweller.m_6674_(InteractionHand.MAIN_HAND);
            // After a successful hit, a config-driven chance turns the chase into a hit-and-run
            // retreat.
            if (dweller.m_7327_(target) && dweller.m_217043_().m_188501_() < ServerConfig.HIT_AND_RUN_CHANCE.get()) {
                dweller.resumeStalk = true;
                dweller.setMood(Mood.RETREAT);
            }
        }
    }

    /** If the path has a single node and the target stands higher than the step height,
     *  moves that node onto the target's position. */
    private void fixPath(final Path path, final LivingEntity target) {
        // Only single-node paths are adjusted.
        if (path == null || path.m_77398_() != 1) {
            return;
        }
        final BlockPos pos = target.m_20183_();
        // The 0.1 threshold leaves a node that already sits on the target's block untouched.
        if (pos.m_123342_() > dweller.m_20183_().m_123342_() + dweller.getStepHeight() && path.m_77375_(0).m_164697_(pos) > 0.1) {
            path.m_77377_(0, path.m_77375_(0).m_77289_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        }
    }
}
