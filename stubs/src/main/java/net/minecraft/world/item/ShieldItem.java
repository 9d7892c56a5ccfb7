// Stand-in for the game's ShieldItem: only what cave_dweller calls.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
