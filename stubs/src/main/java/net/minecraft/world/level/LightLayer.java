// Stand-in for the game's LightLayer: only what cave_dweller calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
