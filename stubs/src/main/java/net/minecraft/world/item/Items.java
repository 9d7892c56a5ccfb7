// Stand-in for the game's Items: only what cave_dweller calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item WRITTEN_BOOK = reg("written_book", new Item(new Item.Properties()));
    public static final Item f_42615_ = WRITTEN_BOOK;
    public static final Item f_42000_ = reg("torch", new BlockItem(Blocks.TORCH, new Item.Properties()));
    public static final Item f_42680_ = reg("player_head", new Item(new Item.Properties()));

    static {
        BlockItem.BY_BLOCK.put(Blocks.WALL_TORCH, f_42000_);
    }

    private static Item reg(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(name), item); }

    /**
     * Unknown blocks give null here, while the game's lookup falls back to air.
     */
    public static Item byBlock(Block block) { return BlockItem.BY_BLOCK.get(block); }
}
