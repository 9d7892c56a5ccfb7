// Stand-in for the game's Advancement: only what cave_dweller calls.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final Map<String, JsonElement> criteria;

    public Advancement(ResourceLocation id, Map<String, JsonElement> criteria) {
        this.criteria = criteria;
    }


    public Map<String, JsonElement> m_138325_() { return criteria; }
}
