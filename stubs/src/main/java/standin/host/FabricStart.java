// Stand-in for Fabric's loader: reads fabric.mod.json and calls the main and client entry points.
package standin.host;

import java.io.InputStreamReader;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricStart {
    private static boolean started;

    private FabricStart() {
    }

    public static synchronized void start(boolean client) throws Exception {
        if (started) {
            return;
        }
        started = true;
        JsonObject json;
        try (var in = new InputStreamReader(FabricStart.class.getClassLoader().getResourceAsStream("fabric.mod.json"))) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entry = json.getAsJsonObject("entrypoints");
        for (String name : entries(entry, "main")) {
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        if (client) {
            for (String name : entries(entry, "client")) {
                ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    private static List<String> entries(JsonObject entry, String key) {
        // An entrypoint written as an object with adapter and value makes getAsString throw here,
        // while Fabric's loader accepts that form.
        return entry.has(key) ? entry.getAsJsonArray(key).asList().stream().map(e -> e.getAsString()).toList() : List.of();
    }
}
