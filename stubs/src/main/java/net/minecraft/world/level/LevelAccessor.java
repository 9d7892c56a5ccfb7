// Stand-in for the game's LevelAccessor: only what cave_dweller calls.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
