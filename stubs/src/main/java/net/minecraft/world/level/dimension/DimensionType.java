// Stand-in for the game's DimensionType: only what cave_dweller calls.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_) {
}
