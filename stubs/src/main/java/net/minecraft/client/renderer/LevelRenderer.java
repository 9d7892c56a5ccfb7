// Stand-in for the game's LevelRenderer: only what cave_dweller calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    // Packed light: block light in bits 4-7, sky light in bits 20-23.
    public static int getLightColor(Level level, BlockPos pos) {
        int sky = level.m_45517_(LightLayer.SKY, pos);
        return sky << 20 | level.m_45517_(LightLayer.BLOCK, pos) << 4;
    }
}
