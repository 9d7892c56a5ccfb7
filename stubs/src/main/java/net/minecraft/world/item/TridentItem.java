// Stand-in for the game's TridentItem: only what cave_dweller calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
