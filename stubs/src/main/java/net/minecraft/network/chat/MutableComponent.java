// Stand-in for the game's MutableComponent: only what cave_dweller calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();

    public MutableComponent(String text) { this.text = text; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    /**
     * Returns the live list of formats rather than the game's Style object.
     */
    public List<ChatFormatting> getStyle() { return style; }

    @Override
    public String getString() { return text; }
    @Override
    public String toString() { return text; }
}
