// Stand-in for the game's Pose: only what cave_dweller calls.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING }
