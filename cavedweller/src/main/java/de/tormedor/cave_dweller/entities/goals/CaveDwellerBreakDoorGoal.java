/*
 * Door-breaking goal whose break time comes from ServerConfig.BREAK_DOOR_TIME, converted from
 * seconds to ticks by Utils.secondsToTicks.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.util.Utils;

import java.util.function.Predicate;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;

public class CaveDwellerBreakDoorGoal extends BreakDoorGoal {
    public CaveDwellerBreakDoorGoal(final Mob mob, final Predicate<Difficulty> difficultyPredicate) {
        super(mob, difficultyPredicate);
    }

    @Override
    protected int m_25100_() {
        // The config is read on every call, so a changed value applies without rebuilding the
        // goal.
        return Utils.secondsToTicks(ServerConfig.BREAK_DOOR_TIME.get());
    }
}
