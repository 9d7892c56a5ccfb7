// Stand-in for the game's DoorInteractGoal: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public abstract class DoorInteractGoal extends Goal {
    protected final Mob mob;
    protected BlockPos doorPos;
    protected boolean hasDoor;
    private boolean passed;
    private float doorOpenDirX;
    private float doorOpenDirZ;

    public DoorInteractGoal(Mob mob) {
        this.mob = mob;
    }

    protected boolean isDoor(BlockPos pos) { return mob.m_9236_().m_8055_(pos).getBlock() instanceof DoorBlock; }

    // For a mob whose ground navigation may open doors: a door on one of the next nodes of the current path within 1.5 blocks, or in the mob's own block.
    @Override
    public boolean m_8036_() {
        // The game also requires a horizontal collision and counts only wooden doors, which this
        // check does not do.
        if (!(mob.m_21573_() instanceof GroundPathNavigation nav) || !nav.canOpenDoors()) return false;
        Path path = nav.m_26570_();
        if (path == null || path.m_77392_()) return false;
        for (int i = path.m_77399_(); i < Math.min(path.m_77399_() + 2, path.m_77398_()); i++) {
            Node n = path.m_77375_(i);
            doorPos = new BlockPos(n.f_77271_, n.f_77272_, n.f_77273_);
            double dx = n.f_77271_ + 0.5 - mob.m_20185_(), dz = n.f_77273_ + 0.5 - mob.m_20189_();
            if (dx * dx + dz * dz <= 2.25 && (hasDoor = isDoor(doorPos))) return true;
        }
        doorPos = mob.m_20183_();
        return hasDoor = isDoor(doorPos);
    }

    @Override
    public boolean m_8045_() { return !passed; }

    @Override
    public void m_8056_() {
        passed = false;
        doorOpenDirX = (float) (doorPos.m_123341_() + 0.5 - mob.m_20185_());
        doorOpenDirZ = (float) (doorPos.m_123343_() + 0.5 - mob.m_20189_());
    }

    @Override
    public void m_8037_() {
        float dx = (float) (doorPos.m_123341_() + 0.5 - mob.m_20185_());
        float dz = (float) (doorPos.m_123343_() + 0.5 - mob.m_20189_());
        if (doorOpenDirX * dx + doorOpenDirZ * dz < 0.0F) passed = true;
    }
}
