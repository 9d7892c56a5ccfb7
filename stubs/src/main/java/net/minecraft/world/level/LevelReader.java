// Stand-in for the game's LevelReader: only what cave_dweller calls.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
