// Stand-in for the game's KeyMapping: only what cave_dweller calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final String name, category;
    public final InputConstants.Type type;
    public final int key;
    private int clicks;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    // Input side: a key press queues one click; setDown holds the key.
    public void press() { clicks++; }

    public void setDown(boolean down) { this.down = down; }

    public boolean m_90857_() { return down; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
