/*
 * Runs the ambush for a dweller that already targets a valid player. It predicts where that player
 * will stand, asks Hiding.find for a spot near that point, walks there and then waits while
 * watching the target. Setup clears the counters and calls plan(). Each tick is in one of two
 * phases: travelling, where it counts travel and may replan every 40 ticks, or waiting, where it
 * counts waited. The goal leaves by calling dweller.setMood: CHASE when the target comes close,
 * STALK in every other exit case.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.util.Achievements;
import de.tormedor.cave_dweller.util.Utils;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class AmbushGoal extends Goal {
    private final CaveDwellerEntity dweller;
    private BlockPos spot;
    private int waited;
    private int travel;
    private boolean waiting;

    public AmbushGoal(final CaveDwellerEntity dweller) {
        this.dweller = dweller;
        // Claims MOVE and LOOK, so this goal competes with any other goal that steers movement or
        // head direction.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The continue check calls this same test, so a mood change made anywhere ends the goal on
        // the next check.
        return dweller.mood == Mood.AMBUSH && Utils.isValidPlayer(dweller.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        waited = 0;
        travel = 0;
        waiting = false;
        // Counted once per start, even when planning then fails.
        dweller.ambushes++;
        // Leaving AMBUSH makes the usability test false, so a failed plan ends the goal almost at
        // once.
        if (!plan()) {
            dweller.setMood(Mood.STALK);
        }
    }

    /** Finds a hiding spot based on where we predict the player to be and then moves there */
    private boolean plan() {
        final LivingEntity target = dweller.m_5448_();
        if (target == null) {
            return false;
        }
        // Looks 2.5 ticks ahead per block of distance, clamped to 40..100: 20 blocks gives 50
        // ticks, while 10 blocks gives 25, which is raised to 40.
        final int ticks = Mth.m_14045_((int) (dweller.m_20270_(target) * 2.5), 40, 100);
        final Vec3 pred = Vec3.m_82539_(dweller.prey.predictGround(dweller.m_9236_(), ticks));
        // How far the player is expected to travel from where they stand now.
        final double predDist = pred.m_82554_(target.m_20182_());
        // A null spot means nothing suitable was found, and the caller falls back to STALK.
        spot = Hiding.find(dweller, target, pred, 2.0, 6.0, predDist, 16);
        if (spot == null) {
            return false;
        }
        dweller.pace = 1.0;
        // Adds 0.5 on x and z so the dweller aims for the block's centre instead of its corner.
        dweller.m_21573_().m_26519_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, dweller.pace);
        return true;
    }

    @Override
    public void m_8041_() {
        dweller.pleaseStopMoving = false;
    }

    @Override
    public void m_8037_() {
        final LivingEntity target = dweller.m_5448_();
        if (target == null || spot == null) {
            return;
        }
        final double dist = dweller.m_20270_(target);

        if (ServerConfig.DEBUG_PARTICLES.get() && dweller.f_19797_ % 10 == 0 && dweller.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123745_, spot.m_123341_() + 0.5, spot.m_123342_() + 0.5, spot.m_123343_() + 0.5, 3, 0.1, 0.3, 0.1, 0);
        }

        // Abandons the ambush if someone sees it at 7 or more blocks, or if dweller.grouped() is
        // true.
        if ((dweller.seenByAnyone && dist >= 7) || dweller.grouped()) {
            dweller.setMood(Mood.STALK);
            return;
        }
        // Close enough, or near while the target is not facing us
        if (dist < 4.5 || (dist < 7 && !dweller.targetIsFacingMe)) {
            // The achievement is granted only when the dweller was already lying in wait, not
            // while it was still on its way.
            if (waiting) {
                Achievements.grant(target, "it_was_waiting");
            }
            dweller.setMood(Mood.CHASE);
            return;
        }
        if (!waiting) {
            travel++;
            // It counts as arrived within 1.8 blocks of the spot or once navigation reports done.
            // Stopping navigation keeps it from drifting out of hiding.
            if (dweller.m_20183_().m_123314_(spot, 1.8) || dweller.m_21573_().m_26571_()) {
                waiting = true;
                dweller.m_21573_().m_26573_();
            } else if (travel > 200) {
                dweller.setMood(Mood.STALK);
            } else if (travel % 40 == 0 && !dweller.prey.isMoving() && !plan()) {
                dweller.setMood(Mood.STALK);
            }
            // Turns its head fast (30) while moving and slowly (10) while waiting.
            dweller.m_21563_().m_24960_(target, 30.0F, 30.0F);
        } else {
            waited++;
            dweller.m_21563_().m_24960_(target, 10.0F, 10.0F);
            // It waits at most 300 ticks, and gives up sooner if the target gets more than 32
            // blocks away.
            if (waited > 300 || dist > 32) {
                dweller.setMood(Mood.STALK);
            }
        }
    }
}
