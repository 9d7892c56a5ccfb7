// Stand-in for the game's AbstractTickableSoundInstance: only what cave_dweller calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        super(event, source, random);
    }

    public boolean m_7801_() { return stopped; }

    protected final void m_119609_() { stopped = true; }

    protected final void stop() { m_119609_(); }
}
