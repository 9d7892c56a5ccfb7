// Stand-in for the game's ItemLike: only what cave_dweller calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
