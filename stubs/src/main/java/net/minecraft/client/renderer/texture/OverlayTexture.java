// Stand-in for the game's OverlayTexture: only what cave_dweller calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
    public static final int NO_OVERLAY = f_118083_;
}
