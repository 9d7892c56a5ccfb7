// Stand-in for the game's ServerAdvancementManager: only what cave_dweller calls.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

// Reads data/<namespace>/advancements/<path>.json from the classpath the first time an id is asked for.
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        // Loads each id on first request, unlike the game, which reads all advancements when data
        // loads; a null result is not cached.
        return loaded.computeIfAbsent(id, ServerAdvancementManager::load);
    }

    private static Advancement load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancements/" + id.m_135815_() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, JsonElement> criteria = new LinkedHashMap<>();
            if (json.has("criteria")) json.getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(), e.getValue()));
            return new Advancement(id, criteria);
        } catch (Exception e) {
            return null;
        }
    }
}
