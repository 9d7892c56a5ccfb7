// Stand-in for the game's EntityDataAccessor: only what cave_dweller calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
