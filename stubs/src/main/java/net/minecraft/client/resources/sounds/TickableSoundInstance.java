// Stand-in for the game's TickableSoundInstance: only what cave_dweller calls.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean m_7801_();

    void m_7788_();
}
