// Stand-in for the game's WaterAvoidingRandomStrollGoal: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected Vec3 getPosition() {
        // Keeps the first of up to ten draws that has no fluid; the game's goal has no such retry
        // loop.
        for (int i = 0; i < 10; i++) {
            Vec3 pos = super.getPosition();
            if (pos == null) return null;
            if (f_25725_.m_9236_().m_6425_(new BlockPos(pos)).m_76178_()) return pos;
        }
        return null;
    }
}
