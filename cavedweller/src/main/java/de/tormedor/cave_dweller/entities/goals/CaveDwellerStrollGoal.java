/*
 * Random stroll that avoids water, limited to the STROLL mood. Both the start and continue checks
 * test the mood first and only then defer to the parent, so any mood change stops the wandering.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

public class CaveDwellerStrollGoal extends WaterAvoidingRandomStrollGoal {
    public CaveDwellerStrollGoal(final CaveDwellerEntity entity, final double speed) {
        super(entity, speed);
    }

    @Override
    public boolean m_8036_() {
        return ((CaveDwellerEntity) f_25725_).mood == Mood.STROLL && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return ((CaveDwellerEntity) f_25725_).mood == Mood.STROLL && super.m_8045_();
    }
}
