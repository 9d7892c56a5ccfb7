// Stand-in for the game's DataProvider: only what cave_dweller calls.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {
    void run(CachedOutput output) throws IOException;

}
