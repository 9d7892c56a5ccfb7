// Stand-in for the game's WorldBorder: only what cave_dweller calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public double centerX, centerZ, size = 5.9999968E7;

    public boolean m_61937_(BlockPos pos) {
        double h = size / 2;
        return pos.m_123341_() + 1 > centerX - h && pos.m_123341_() < centerX + h && pos.m_123343_() + 1 > centerZ - h && pos.m_123343_() < centerZ + h;
    }
}
