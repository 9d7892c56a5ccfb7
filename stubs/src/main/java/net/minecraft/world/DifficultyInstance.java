// Stand-in for the game's DifficultyInstance: only what cave_dweller calls.
package net.minecraft.world;

public class DifficultyInstance {
}
