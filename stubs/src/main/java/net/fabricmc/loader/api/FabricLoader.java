// Stand-in for Fabric's FabricLoader: only what cave_dweller calls.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
    // The config folder, created when missing: `config` under the working directory unless the system property fabric.configDir names one.
    static FabricLoader getInstance() {
        return () -> {
            try {
                return Files.createDirectories(Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    Path getConfigDir();
}
