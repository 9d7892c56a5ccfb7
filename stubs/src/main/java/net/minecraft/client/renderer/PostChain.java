// Stand-in for the game's PostChain: only what cave_dweller calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class PostChain {
    private final List<PostPass> f_110009_ = new ArrayList<>();

    // Reads assets/<namespace>/<path> from the class path: one pass per "passes" entry.
    public PostChain(ResourceLocation location) throws IOException {
        String[] id = location.toString().split(":", 2);
        String file = "/assets/" + id[0] + "/" + id[1];
        try (InputStream in = PostChain.class.getResourceAsStream(file)) {
            if (in == null) throw new FileNotFoundException(file);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has("passes")) return;
            for (JsonElement p : json.getAsJsonArray("passes")) {
                // Only the program name is kept, while the game also loads that program and wires
                // each pass's input and output targets.
                f_110009_.add(new PostPass(new EffectInstance(p.getAsJsonObject().get("name").getAsString())));
            }
        }
    }
}
