// Stand-in for Fabric's ServerTickEvents: only what cave_dweller calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<StartTick> START_SERVER_TICK = new Event<>(StartTick.class);

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(MinecraftServer server);
    }
}
