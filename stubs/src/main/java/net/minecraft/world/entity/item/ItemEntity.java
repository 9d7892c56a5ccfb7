// Stand-in for the game's ItemEntity: only what cave_dweller calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public int pickupDelay;
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        m_6034_(x, y, z);
        m_146922_(random.m_188501_() * 360f);
        m_20334_(random.m_188500_() * 0.2 - 0.1, 0.2, random.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack getItem() { return item; }

    public void m_32060_() { pickupDelay = 10; }

    /**
     * Unlike the game, no age is counted here, so items never despawn or merge.
     */
    @Override
    public void m_8119_() {
        if (pickupDelay > 0) pickupDelay--;
        super.m_8119_();
    }

    @Override
    protected double gravity() { return 0.04; }
}
