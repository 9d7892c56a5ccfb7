// Stand-in for Fabric's ClientModInitializer: only what cave_dweller calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
