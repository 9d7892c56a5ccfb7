// Stand-in for the game's BaseContainerBlockEntity: only what cave_dweller calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    protected final ItemStack[] items = new ItemStack[27];

    protected BaseContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * Unlike the game's chests and barrels, this does not unpack loot, clamp the stack size or
     * call setChanged.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
