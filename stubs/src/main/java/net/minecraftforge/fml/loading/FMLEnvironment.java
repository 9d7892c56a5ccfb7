// Stand-in for Forge's FMLEnvironment: only what cave_dweller calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // Set by the loader.
    public static Dist dist = Dist.DEDICATED_SERVER;
}
