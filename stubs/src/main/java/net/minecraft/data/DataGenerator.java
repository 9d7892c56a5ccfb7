// Stand-in for the game's DataGenerator: only what cave_dweller calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final Path outputFolder;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) { this.outputFolder = outputFolder; }

    public Path getOutputFolder() { return outputFolder; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    public void run() throws IOException {
        // This writes every file on each run; the game skips unchanged files.
        for (DataProvider p : providers) p.run(CachedOutput.NO_CACHE);
    }
}
