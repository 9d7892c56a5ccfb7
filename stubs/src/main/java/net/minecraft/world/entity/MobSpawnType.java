// Stand-in for the game's MobSpawnType: only what cave_dweller calls.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, TRIGGERED, EVENT }
