// Stand-in for the game's SwordItem: only what cave_dweller calls.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
