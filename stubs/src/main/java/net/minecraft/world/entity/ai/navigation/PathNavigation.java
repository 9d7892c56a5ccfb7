// Stand-in for the game's PathNavigation: only what cave_dweller calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public abstract class PathNavigation {
    private static final int MAX_STEPS = 128;
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private boolean stuck;
    private int stillTicks;
    private double lastX;
    private double lastZ;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // Open = the mob's collision would let it in; doors count as open (door goals deal with closed ones).
    public static boolean isOpen(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60815_() || state.getBlock() instanceof DoorBlock;
    }

    // A closed door lets the path through only for a navigation that may open doors.
    private boolean open(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.m_8055_(pos);
        return isOpen(level, pos) && (!(state.getBlock() instanceof DoorBlock) || state.m_61143_(DoorBlock.OPEN) || this instanceof GroundPathNavigation ground && ground.canOpenDoors());
    }

    // Next node's feet height on the ground line: same level, one step up, or a drop of up to 3; MIN_VALUE when walled.
    private int ground(int x, int y, int z) {
        if (!open(x, y, z)) return open(x, y + 1, z) && open(x, y + 2, z) ? y + 1 : Integer.MIN_VALUE;
        if (!open(x, y + 1, z)) return Integer.MIN_VALUE;
        for (int d = 0; d < 3 && open(x, y - 1, z); d++) y--;
        return y;
    }

    /**
     * Unlike the game's path search, which routes around obstacles, this follows only the straight
     * grid line from the mob's block toward the target, at most 128 columns, and stops at the
     * first column it cannot enter.
     */
    public Path m_7864_(BlockPos target, int accuracy) {
        BlockPos start = mob.m_20183_();
        int x0 = start.m_123341_(), z0 = start.m_123343_(), y = start.m_123342_();
        int tx = target.m_123341_(), ty = target.m_123342_(), tz = target.m_123343_();
        List<Node> nodes = new ArrayList<>();
        Node end = new Node(x0, y, z0);
        nodes.add(end);
        int steps = Math.min(MAX_STEPS, Math.max(Math.abs(tx - x0), Math.abs(tz - z0)));
        for (int i = 1; i <= steps; i++) {
            int x = x0 + Math.round((tx - x0) * i / (float) steps), z = z0 + Math.round((tz - z0) * i / (float) steps);
            y = ground(x, y, z);
            if (y == Integer.MIN_VALUE) break;
            end = new Node(x, y, z);
            nodes.add(end);
        }
        // Reachable only when the last node is within accuracy, counting blocks per axis: stopping
        // at (3,64,0) short of (4,64,1) gives 2, too far for accuracy 1.
        int off = Math.abs(end.f_77271_ - tx) + Math.abs(end.f_77272_ - ty) + Math.abs(end.f_77273_ - tz);
        return new Path(nodes, off <= accuracy);
    }

    public Path m_26524_(double x, double y, double z, int accuracy) { return m_7864_(new BlockPos(x, y, z), accuracy); }

    public Path m_6570_(Entity entity, int accuracy) { return m_7864_(entity.m_20183_(), accuracy); }

    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(m_26524_(x, y, z, 1), speed); }

    public boolean m_5624_(Entity entity, double speed) { return m_26536_(m_6570_(entity, 1), speed); }

    public boolean m_26536_(Path newPath, double speed) {
        if (newPath == null || newPath.m_77398_() == 0) {
            path = null;
            return false;
        }
        if (newPath != path) {
            path = newPath;
            stuck = false;
            stillTicks = 0;
        }
        speedModifier = speed;
        return true;
    }

    public Path m_26570_() { return path; }

    public boolean m_26571_() { return path == null || path.m_77392_(); }

    public void m_26573_() { path = null; }

    public boolean m_26577_() { return stuck; }

    public void tick() {
        if (m_26571_()) return;
        double x = mob.m_20185_(), z = mob.m_20189_();
        stillTicks = (x - lastX) * (x - lastX) + (z - lastZ) * (z - lastZ) < 1.0E-4 ? stillTicks + 1 : 0;
        lastX = x;
        lastZ = z;
        if (stillTicks > 60) {
            stuck = true;
            m_26573_();
            return;
        }
        BlockPos at = mob.m_20183_();
        while (!path.m_77392_()) {
            Node n = path.getNextNode();
            double dx = n.f_77271_ + 0.5 - x, dz = n.f_77273_ + 0.5 - z;
            boolean last = path.m_77399_() == path.m_77398_() - 1;
            if (dx * dx + dz * dz >= 0.25 && (last || n.f_77271_ != at.m_123341_() || n.f_77273_ != at.m_123343_())) break;
            path.advance();
        }
        if (path.m_77392_()) return;
        Node n = path.getNextNode();
        mob.m_21566_().m_6849_(n.f_77271_ + 0.5, n.f_77272_, n.f_77273_ + 0.5, speedModifier);
    }
}
