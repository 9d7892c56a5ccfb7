// Stand-in for the game's EntityBoundSoundInstance: only what cave_dweller calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class EntityBoundSoundInstance extends AbstractTickableSoundInstance {
    private final Entity entity;

    public EntityBoundSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, Entity entity, long seed) {
        super(event, source, RandomSource.m_216335_(seed));
        this.volume = volume;
        this.pitch = pitch;
        this.entity = entity;
        // This ticks at once; the game's constructor only copies the entity's position.
        m_7788_();
    }

    // Follows the entity; stops once it is removed.
    public void m_7788_() {
        if (entity.m_213877_()) {
            m_119609_();
            return;
        }
        x = entity.m_20185_();
        y = entity.m_20186_();
        z = entity.m_20189_();
    }
}
