// Stand-in for the game's MobCategory: only what cave_dweller calls.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
