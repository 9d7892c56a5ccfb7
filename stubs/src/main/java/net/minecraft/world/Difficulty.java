// Stand-in for the game's Difficulty: only what cave_dweller calls.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
