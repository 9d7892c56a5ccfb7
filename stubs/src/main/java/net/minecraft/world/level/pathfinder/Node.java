// Stand-in for the game's Node: only what cave_dweller calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Node {
    public final int f_77271_;
    public final int f_77272_;
    public final int f_77273_;

    public Node(int x, int y, int z) {
        f_77271_ = x;
        f_77272_ = y;
        f_77273_ = z;
    }

    public float m_164697_(BlockPos pos) {
        float dx = pos.m_123341_() - f_77271_, dy = pos.m_123342_() - f_77272_, dz = pos.m_123343_() - f_77273_;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Gives a bare node at the new coordinates; the game's version also copies this node's costs
     * and links.
     */
    public Node m_77289_(int x, int y, int z) { return new Node(x, y, z); }
}
