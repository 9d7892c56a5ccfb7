/*
 * Flees while the mood is RETREAT, heading for random points that DefaultRandomPos picks relative
 * to the target's position. Once it has stayed unseen long enough, it returns to STALK with halved
 * boldness if resumeStalk was set, and otherwise disappears. Start and stop toggle isFleeing and
 * the synced FLEEING_ACCESSOR flag together.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class RetreatGoal extends Goal {
    private final CaveDwellerEntity dweller;
    private Path path;
    private int time;
    private int hidden;
    private int repath;

    public RetreatGoal(final CaveDwellerEntity dweller) {
        this.dweller = dweller;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return dweller.mood == Mood.RETREAT;
    }

    @Override
    public boolean m_8045_() {
        return dweller.mood == Mood.RETREAT;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        time = 0;
        hidden = 0;
        repath = 0;
        path = null;
        dweller.isFleeing = true;
        dweller.m_20088_().m_135381_(CaveDwellerEntity.FLEEING_ACCESSOR, true);
        dweller.allowFleeSound();
        dweller.playFleeSound();
    }

    @Override
    public void m_8041_() {
        dweller.isFleeing = false;
        dweller.m_20088_().m_135381_(CaveDwellerEntity.FLEEING_ACCESSOR, false);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = dweller.m_5448_();
        if (target == null) {
            dweller.disappear();
            return;
        }
        time++;
        // hidden counts consecutive ticks in which the target does not see the dweller.
        hidden = dweller.targetSeesMe ? 0 : hidden + 1;
        final double dist = dweller.m_20270_(target);
        // For example, after 61 unseen ticks the dweller leaves if it is over 14 blocks away or
        // the retreat has lasted over 100 ticks.
        if (hidden > 60 && (dist > 14 || time > 100)) {
            if (dweller.resumeStalk) {
                dweller.resumeStalk = false;
                // resumeStalk is consumed here, so a later retreat disappears unless something
                // sets the flag again.
                dweller.boldness *= 0.5F;
                dweller.setMood(Mood.STALK);
            } else {
                dweller.disappear();
            }
            return;
        }
        // Hard cap: after 400 ticks it vanishes as soon as it is unseen.
        if (time > 400 && !dweller.targetSeesMe) {
            dweller.disappear();
            return;
        }
        // Picks a new point every 20 ticks or when the path is missing or done. If no point is
        // found, the previous path is kept.
        if (path == null || path.m_77392_() || --repath <= 0) {
            repath = 20;
            final Vec3 pos = DefaultRandomPos.m_148407_(dweller, 32, 7, target.m_20182_());
            if (pos != null) {
                path = dweller.m_21573_().m_26524_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0);
            }
        }
        if (path != null) {
            dweller.m_21573_().m_26536_(path, 1.0);
        }
    }
}
