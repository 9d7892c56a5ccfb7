// Stand-in for the game's DustParticleOptions: only what cave_dweller calls.
package net.minecraft.core.particles;

import com.mojang.math.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
