// Stand-in for Forge's global loot modifier manager: reads the modifiers the data names and runs them on generated loot.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifiers {
    private static final List<IGlobalLootModifier> LOADED = new ArrayList<>();

    private LootModifiers() {
    }

    // Every data/forge/loot_modifiers/global_loot_modifiers.json on the classpath, in order ("replace" drops the earlier ones);
    // each entry's data/<ns>/loot_modifiers/<path>.json is decoded by the codec registered under its "type".
    public static void load() throws IOException {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        // The resources are read from the classpath once, at mod start. Forge's manager reads them
        // from the server's data packs on each resource reload.
        for (URL url : Collections.list(LootModifiers.class.getClassLoader().getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
            JsonObject list;
            try (InputStream in = url.openStream()) {
                list = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (list.has("replace") && list.get("replace").getAsBoolean()) ids.clear();
            for (JsonElement e : list.getAsJsonArray("entries")) ids.add(new ResourceLocation(e.getAsString()));
        }
        LOADED.clear();
        for (ResourceLocation id : ids) {
            String path = "data/" + id.getNamespace() + "/loot_modifiers/" + id.m_135815_() + ".json";
            try (InputStream in = LootModifiers.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IOException("missing " + path);
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (codec == null) throw new IOException("unknown loot modifier type in " + path);
                LOADED.add(codec.decode(json));
            }
        }
    }

    // What the game does after a loot table rolled its items.
    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : LOADED) loot = modifier.apply(loot, context);
        return loot;
    }
}
