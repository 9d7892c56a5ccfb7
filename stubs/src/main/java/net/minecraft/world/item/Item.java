// Stand-in for the game's Item: only what cave_dweller calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public final boolean edible;
    public final CreativeModeTab tab;
    public final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.edible = properties.edible;
        this.tab = properties.tab;
        this.id = properties.id;
        if (tab != null) tab.items.add(this);
    }

    @Override
    public Item m_5456_() { return this; }

    public boolean isEdible() { return edible; }

    @Override
    public String toString() {
        // Prefers the id set through Properties; an item found nowhere prints "item" here, while
        // the game's defaulted item registry gives "air".
        ResourceLocation key = id != null ? id.m_135782_() : BuiltInRegistries.ITEM.getKey(this);
        return key != null ? key.m_135815_() : "item";
    }

    public static class Properties {
        boolean edible;
        CreativeModeTab tab;
        ResourceKey<Item> id;
        EntityType<?> spawnEgg;

        public Properties m_41491_(CreativeModeTab tab) { this.tab = tab; return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties spawnEgg(EntityType<?> type) { this.spawnEgg = type; return this; }
        public Properties edible() { this.edible = true; return this; }
    }
}
