// Stand-in for the game's Gui: only what cave_dweller calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class Gui {
    public Component overlayMessage;
    public final List<Component> chat = new ArrayList<>();

    public void m_93063_(Component message, boolean animate) { overlayMessage = message; }
}
