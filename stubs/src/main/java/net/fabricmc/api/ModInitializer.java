// Stand-in for Fabric's ModInitializer: only what cave_dweller calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
