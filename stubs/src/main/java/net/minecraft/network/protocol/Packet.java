// Stand-in for the game's Packet: only what cave_dweller calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
