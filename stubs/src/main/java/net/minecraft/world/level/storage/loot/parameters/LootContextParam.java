// Stand-in for the game's LootContextParam: only what cave_dweller calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    public final ResourceLocation name;

    public LootContextParam(ResourceLocation name) { this.name = name; }
}
