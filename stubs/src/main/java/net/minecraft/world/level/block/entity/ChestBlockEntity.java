// Stand-in for the game's ChestBlockEntity: only what cave_dweller calls.
package net.minecraft.world.level.block.entity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import standin.host.LootModifiers;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    private ResourceLocation lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void setLootTable(ResourceLocation table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    // On first opening: the table rolls its items (the stand-in has no table contents), global loot modifiers run, items fill free slots.
    public void unpackLootTable(Player player) {
        if (lootTable == null) return;
        LootContext ctx = new LootContext(lootTable, RandomSource.m_216335_(lootTableSeed)).withParam(LootContextParams.f_81455_, player);
        lootTable = null;
        int slot = 0;
        for (ItemStack stack : LootModifiers.modify(new ObjectArrayList<>(), ctx)) {
            while (slot < items.length && !items[slot].m_41619_()) slot++;
            if (slot < items.length) items[slot] = stack;
        }
        setChanged();
    }
}
