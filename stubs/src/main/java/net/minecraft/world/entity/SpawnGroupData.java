// Stand-in for the game's SpawnGroupData: only what cave_dweller calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
