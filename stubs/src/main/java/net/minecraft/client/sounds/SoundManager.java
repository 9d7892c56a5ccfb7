// Stand-in for the game's SoundManager: only what cave_dweller calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final SoundEngine f_120349_ = new SoundEngine(this);
    public final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        SoundInstance s = f_120349_.play(sound);
        if (s != null) played.add(s);
    }

    public void m_120399_(SoundInstance sound) { f_120349_.stop(sound); }

    public boolean m_120403_(SoundInstance sound) { return f_120349_.isActive(sound); }

    public void tick() { f_120349_.tick(); }
}
