// Stand-in for Forge's IForgeRegistry: only what cave_dweller calls; a view over one game Registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface IForgeRegistry<V> {
    Registry<V> registry();

    default V getValue(ResourceLocation id) { return registry().get(id); }
}
