// Stand-in for the game's Inventory: only what cave_dweller calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items;
    public int selected;

    public Inventory() {
        ItemStack[] slots = new ItemStack[36];
        Arrays.fill(slots, ItemStack.EMPTY);
        items = Arrays.asList(slots);
    }

    public ItemStack getSelected() { return items.get(selected); }

    /**
     * Unlike the game, no matching stack is topped up: the first empty slot takes the whole stack.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setChanged() {}
}
