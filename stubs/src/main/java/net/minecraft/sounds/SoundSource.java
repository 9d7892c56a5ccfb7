// Stand-in for the game's SoundSource: only what cave_dweller calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
