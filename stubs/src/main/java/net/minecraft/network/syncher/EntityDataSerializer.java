// Stand-in for the game's EntityDataSerializer: only what cave_dweller calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
