// Stand-in for the game's BlockTags: only what cave_dweller calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> WOODEN_DOORS = TagKey.create(Registries.BLOCK, new ResourceLocation("wooden_doors"));
}
