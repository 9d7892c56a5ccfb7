// Stand-in for the game's ChannelAccess: only what cave_dweller calls.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Channel;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.client.resources.sounds.SoundInstance;

public class ChannelAccess {
    final Map<SoundInstance, Channel> channels = new LinkedHashMap<>();

    /**
     * Runs now, not queued on the sound thread.
     */
    public void m_120137_(Consumer<Stream<Channel>> action) { action.accept(channels.values().stream()); }
}
