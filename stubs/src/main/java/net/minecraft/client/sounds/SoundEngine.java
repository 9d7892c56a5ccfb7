// Stand-in for the game's SoundEngine: only what cave_dweller calls.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Channel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundEngine {
    // No audio, so a sound that does not tick itself ends after this many ticks.
    static final int PLAIN_LENGTH = 100;
    private final ChannelAccess f_120224_ = new ChannelAccess();
    private final SoundManager manager;
    private final Map<SoundInstance, Integer> age = new HashMap<>();

    SoundEngine(SoundManager manager) { this.manager = manager; }

    /**
     * Only a null from the event cancels here; the game first skips sounds that are unknown,
     * silent or unable to play.
     */
    SoundInstance play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(this, sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance s = event.getSound();
        if (s == null) return null;
        s.m_6775_(manager);
        f_120224_.channels.put(s, new Channel());
        age.put(s, 0);
        return s;
    }

    void stop(SoundInstance sound) {
        f_120224_.channels.remove(sound);
        age.remove(sound);
    }

    boolean isActive(SoundInstance sound) { return f_120224_.channels.containsKey(sound); }

    void tick() {
        for (SoundInstance s : List.copyOf(f_120224_.channels.keySet())) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) stop(s);
            } else if (age.merge(s, 1, Integer::sum) >= PLAIN_LENGTH) stop(s);
        }
    }
}
