// Stand-in for the game's StringTag: only what cave_dweller calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override
    public StringTag m_6426_() { return this; }
}
