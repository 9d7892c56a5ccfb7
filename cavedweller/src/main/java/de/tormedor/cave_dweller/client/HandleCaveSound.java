package de.tormedor.cave_dweller.client;

import de.tormedor.cave_dweller.network.CaveSound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class HandleCaveSound {
    /**
     * Plays the packet's sound at the centre of its block; the carried seed picks the same variant
     * on every receiver. Any namespace works, so vanilla step sounds come through too.
     */
    public static void handle(CaveSound sound) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        BlockPos pos = sound.position;
        mc.m_91106_().m_120367_(new SimpleSoundInstance(new SoundEvent(sound.soundResource), SoundSource.HOSTILE,
                sound.volume, sound.pitch, RandomSource.m_216335_(sound.seed),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5));
    }
}
