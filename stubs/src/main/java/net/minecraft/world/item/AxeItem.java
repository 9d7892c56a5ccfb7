// Stand-in for the game's AxeItem: only what cave_dweller calls.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) { super(properties); }
}
