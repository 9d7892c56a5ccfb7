// Stand-in for the game's Advancement: only what cave_dweller calls.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, JsonElement> criteria;

    public Advancement(ResourceLocation id, Map<String, JsonElement> criteria) {
        this.id = id;
        this.criteria = criteria;
    }

    public ResourceLocation getId() { return id; }

    public Map<String, JsonElement> m_138325_() { return criteria; }
}
