// Stand-in for the game's Font: only what cave_dweller calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;

public class Font {
    static final int CHAR_WIDTH = 6;
    // Text drawn since the frame began (no drawing: kept for inspection).
    public final List<String> drawn = new ArrayList<>();

    public int m_92750_(PoseStack pose, String text, float x, float y, int color) {
        drawn.add(text);
        return (int) x + text.length() * CHAR_WIDTH;
    }
}
