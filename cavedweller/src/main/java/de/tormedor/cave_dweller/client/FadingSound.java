/*
 * Plays in place of an entity-bound sound, keeping its id, category, volume and pitch. While fade
 * is negative, each m_7788_ call advances the source and copies its position. Once the source
 * reports stopped, or other code sets fade to 0, the position freezes. The volume then falls along
 * a cubic curve over FADE_TICKS calls, after which this sound stops itself.
 */
package de.tormedor.cave_dweller.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.util.RandomSource;

public class FadingSound extends AbstractSoundInstance implements TickableSoundInstance {
    private static final int FADE_TICKS = 80;
    private final EntityBoundSoundInstance src;
    private final float volume;
    private final float pitch;
    private double x;
    private double y;
    private double z;
    private int fade = -1;
    private boolean stopped;

    public FadingSound(EntityBoundSoundInstance src) {
        super(src.m_7904_(), src.m_8070_(), RandomSource.m_216335_(0));
        this.src = src;
        // This runs before volume and pitch are copied, so the captured values are the ones after
        // this call.
        src.m_6775_(Minecraft.m_91087_().m_91106_());
        volume = src.m_7769_();
        pitch = src.m_7783_();
        this.x = src.m_7772_();
        this.y = src.m_7780_();
        this.z = src.m_7778_();
    }

    @Override
    public void m_7788_() {
        if (fade < 0) {
            src.m_7788_();
            // Follow the source while it plays; once it stops, start fading out.
            if (!src.m_7801_()) {
                this.x = src.m_7772_();
                this.y = src.m_7780_();
                this.z = src.m_7778_();
                return;
            }
            fade = 0;
        }

        // Counting starts at 1 on the call that begins the fade, so the sound stops on the 80th
        // call.
        if (++fade >= FADE_TICKS) stopped = true;
    }

    @Override
    public boolean m_7801_() {
        return stopped;
    }

    @Override
    public float m_7769_() {
        if (fade < 0) return volume;

        // This is a cubic ease-out: at fade 40, f is 0.5 and the volume is one eighth of the
        // original; at fade 80 it reaches zero.
        float f = 1 - (float) fade / FADE_TICKS;
        return volume * f * f * f;
    }

    @Override
    public float m_7783_() {
        return pitch;
    }

    @Override
    public double m_7772_() {
        return x;
    }

    @Override
    public double m_7780_() {
        return y;
    }

    @Override
    public double m_7778_() {
        return z;
    }
}
