// Stand-in for the game's SoundType: only what cave_dweller calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public final float volume, pitch;
    /**
     * Only step and hit sounds exist here; the game's type also carries break, place and fall
     * sounds.
     */
    private final SoundEvent stepSound, hitSound;

    public SoundType(String name, float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
        this.stepSound = new SoundEvent(new ResourceLocation("block." + name + ".step"));
        this.hitSound = new SoundEvent(new ResourceLocation("block." + name + ".hit"));
    }

    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56776_() { return stepSound; }
    public SoundEvent m_56778_() { return hitSound; }
}
