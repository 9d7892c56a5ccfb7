/*
 * Picks a target for the dweller whenever it lacks a valid player, using Utils.getValidTarget. If
 * none is found, a stale target is cleared and the mood resets to STROLL. The continue check is
 * always false, so the goal runs once per acquisition: it sets the target and turns STROLL into
 * STALK.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.util.Utils;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class HuntTargetGoal extends Goal {
    private final CaveDwellerEntity dweller;
    private LivingEntity found;

    public HuntTargetGoal(final CaveDwellerEntity dweller) {
        this.dweller = dweller;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (Utils.isValidPlayer(dweller.m_5448_())) {
            return false;
        }
        found = Utils.getValidTarget(dweller);
        if (found == null && dweller.m_5448_() != null) {
            dweller.m_6710_(null);
            dweller.setMood(Mood.STROLL);
        }
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        return false;
    }

    @Override
    public void m_8056_() {
        dweller.m_6710_(found);

        // Other moods, such as AMBUSH or CHASE, are left as they are.
        if (dweller.mood == Mood.STROLL) {
            dweller.setMood(Mood.STALK);
        }
    }
}
