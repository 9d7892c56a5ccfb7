// Stand-in for the game's SoundEvents: only what cave_dweller calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11937_ = new SoundEvent(new ResourceLocation("block.fire.extinguish"));
}
