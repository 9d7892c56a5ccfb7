// Stand-in for the game's ChatFormatting: only what cave_dweller calls.
package net.minecraft;

public enum ChatFormatting {
    GRAY(false), ITALIC(true);

    private final boolean format;

    ChatFormatting(boolean format) { this.format = format; }

    public boolean isFormat() { return format; }
}
