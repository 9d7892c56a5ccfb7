// Stand-in for the game's AbstractSoundInstance: only what cave_dweller calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    protected WeighedSoundEvents sound;
    protected float volume = 1, pitch = 1;
    protected double x, y, z;

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location;
        this.source = source;
        this.random = random;
    }

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this(event.m_11660_(), source, random);
    }

    public ResourceLocation m_7904_() { return location; }

    /**
     * This skips the manager lookup; the game looks the location up, falls back to an empty sound
     * if it is missing, and picks a variant.
     */
    public WeighedSoundEvents m_6775_(SoundManager manager) { return sound = new WeighedSoundEvents(location); }

    public SoundSource m_8070_() { return source; }

    public float m_7769_() { return volume; }

    public float m_7783_() { return pitch; }

    public double m_7772_() { return x; }

    public double m_7780_() { return y; }

    public double m_7778_() { return z; }
}
