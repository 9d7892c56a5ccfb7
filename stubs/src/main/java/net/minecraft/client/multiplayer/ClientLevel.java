// Stand-in for the game's ClientLevel: only what cave_dweller calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ClientLevel extends Level {
    // Particles added this session, in order (nothing is drawn).
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    public Iterable<Entity> m_104735_() { return List.copyOf(entities); }

    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        for (Entity e : List.copyOf(entities)) {
            if (!e.m_213877_()) continue;
            entities.remove(e);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
        }
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), x, y, z));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles.add(particle); }
}
