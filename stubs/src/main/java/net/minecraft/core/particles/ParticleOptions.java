// Stand-in for the game's ParticleOptions: only what cave_dweller calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
