// Stand-in for Fabric's FabricLoader: only what cave_dweller calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    // The config folder: `config` under the working directory unless the system property fabric.configDir names one.
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath();
    }

    Path getConfigDir();
}
