// Stand-in for Forge's ServerLifecycleHooks: only what cave_dweller calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    // Set by MinecraftServer.start(), cleared by stop().
    public static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }
}
