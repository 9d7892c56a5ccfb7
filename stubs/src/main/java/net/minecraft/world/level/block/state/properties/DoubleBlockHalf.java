// Stand-in for the game's DoubleBlockHalf: only what cave_dweller calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
