/*
 * Creates the mod's single SimpleChannel and registers CaveSound on it as message id 0.
 */
package de.tormedor.cave_dweller.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "3";
    /**
     * Both directions accept only a version string equal to PROTOCOL_VERSION, so a peer reporting
     * any other value fails the channel's version check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("cave_dweller", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Must run before any CaveSound is sent or received on CHANNEL.
        CHANNEL.registerMessage(0, CaveSound.class, CaveSound::encode, CaveSound::decode, CaveSound::handle);
    }
}
