// Stand-in for the game's Component: only what cave_dweller calls.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import java.util.Locale;
import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    static MutableComponent m_237119_() { return m_237113_(""); }

    class Serializer {
        /**
         * Only the text and the formats are written; this class has no siblings or other style
         * fields to add.
         */
        public static String toJson(Component c) {
            JsonObject o = new JsonObject();
            o.addProperty("text", c.getString());
            if (c instanceof MutableComponent m) {
                for (ChatFormatting f : m.getStyle()) {
                    String name = f.name().toLowerCase(Locale.ROOT);
                    if (f.isFormat()) o.addProperty(name, true);
                    else o.addProperty("color", name);
                }
            }
            return o.toString();
        }
    }
}
