/*
 * Tracks at most one sound per entity, keyed by the value m_19879_ returns, in a static map shared
 * by all callers. start stops any earlier tracked sound, plays a SimpleSoundInstance in the
 * HOSTILE source 0.3 above the entity, and records it. cut stops and forgets it.
 */
package de.tormedor.cave_dweller.kill;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

public class Scream {
    static final Map<Integer, SoundInstance> playing = new HashMap<>();

    static void start(LivingEntity e, SoundEvent ev, float vol) {
        // Cutting first stops the old sound before its map entry is replaced, so it is not left
        // playing with no reference.
        cut(e);

        SoundInstance si = new SimpleSoundInstance(ev, SoundSource.HOSTILE, vol, 1f,
                RandomSource.m_216327_(), e.m_20185_(), e.m_20186_() + 0.3, e.m_20189_());

        Minecraft.m_91087_().m_91106_().m_120367_(si);
        playing.put(e.m_19879_(), si);
    }

    static void cut(LivingEntity e) {
        SoundInstance si = playing.remove(e.m_19879_());

        if (si != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(si);
        }
    }
}
