// Stand-in for the game's Tag: only what cave_dweller calls.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
