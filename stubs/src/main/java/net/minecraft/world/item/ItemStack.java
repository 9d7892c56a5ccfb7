// Stand-in for the game's ItemStack: only what cave_dweller calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /**
     * The game returns air for an empty stack; here EMPTY gives null, and a stack shrunk to zero
     * still gives its item.
     */
    public Item m_41720_() { return item; }
    public Item getItem() { return m_41720_(); }
    public boolean m_41619_() { return item == null || count <= 0; }
    public boolean isEmpty() { return m_41619_(); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public int getCount() { return m_41613_(); }
    public void m_41774_(int n) { count -= n; }
    public void shrink(int n) { m_41774_(n); }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }
    public boolean is(Item other) { return m_150930_(other); }
    public boolean isEdible() { return !m_41619_() && item.isEdible(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag getTag() { return m_41783_(); }
    public boolean m_41782_() { return !m_41619_() && tag != null; }
    public boolean hasTag() { return m_41782_(); }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag getOrCreateTag() { return m_41784_(); }

    @Override
    public String toString() { return count + " " + item; }
}
