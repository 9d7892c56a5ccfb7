// Stand-in for the game's WeighedSoundEvents: only what cave_dweller calls.
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;

public class WeighedSoundEvents {
    public final ResourceLocation location;

    public WeighedSoundEvents(ResourceLocation location) { this.location = location; }
}
