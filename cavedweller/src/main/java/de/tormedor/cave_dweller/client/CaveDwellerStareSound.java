/*
 * Plays the spotted sound as a tickable sound that follows a dweller, with at most one instance
 * per dweller tracked in a static map. setPlaying starts or stops it, and its per-tick override
 * marks it stopped once the dweller is removed or dead. The stopped flag is what the sound manager
 * reads to end it, and the three position overrides read the dweller's current coordinates each
 * time, so the sound moves with it.
 */
package de.tormedor.cave_dweller.client;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * The spotted sound, following a dweller while it is being stared at.
 */
public class CaveDwellerStareSound extends AbstractSoundInstance implements TickableSoundInstance {
    /**
     * Keyed by dweller; entries whose sound ended on its own stay here until the next setPlaying
     * call purges them.
     */
    private static final Map<CaveDwellerEntity, CaveDwellerStareSound> playing = new HashMap<>();
    private final CaveDwellerEntity dweller;
    private boolean stopped;

    private CaveDwellerStareSound(CaveDwellerEntity dweller) {
        super(ModSounds.SPOTTED.get().m_11660_(), SoundSource.HOSTILE, RandomSource.m_216327_());
        this.dweller = dweller;
    }

    /**
     * Starts the sound on this dweller unless it already plays, or stops it; fits
     * CaveDwellerEntity.clientStareAudio.
     */
    public static void setPlaying(CaveDwellerEntity dweller, Boolean on) {
        Minecraft mc = Minecraft.m_91087_();
        // Purging first means a dweller whose previous sound already ended gets a fresh instance
        // in this same call instead of being blocked by the stale entry.
        playing.values().removeIf(s -> s.stopped);
        CaveDwellerStareSound current = playing.get(dweller);
        if (on) {
            // An existing instance is left running, so repeated calls with true never stack sounds
            // on one dweller.
            if (current == null) {
                CaveDwellerStareSound sound = new CaveDwellerStareSound(dweller);
                playing.put(dweller, sound);
                mc.m_91106_().m_120367_(sound);
            }
        } else if (current != null) {
            // Set before the explicit stop, so the instance reports stopped even if it is still
            // queried afterwards.
            current.stopped = true;
            playing.remove(dweller);
            mc.m_91106_().m_120399_(current);
        }
    }

    @Override
    public void m_7788_() {
        // Ends by itself once the dweller is gone.
        if (dweller.m_213877_() || !dweller.m_6084_()) {
            stopped = true;
        }
    }

    @Override
    public boolean m_7801_() {
        return stopped;
    }

    @Override
    public double m_7772_() {
        return dweller.m_20185_();
    }

    @Override
    public double m_7780_() {
        return dweller.m_20186_();
    }

    @Override
    public double m_7778_() {
        return dweller.m_20189_();
    }
}
