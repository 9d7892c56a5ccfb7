// Stand-in for the game's MapColor: only what cave_dweller calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor(0);
    public final int col;

    public MapColor(int col) { this.col = col; }
}
