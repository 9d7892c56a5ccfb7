// Stand-in for GeckoLib's GeoModel: only what cave_dweller calls.
package software.bernie.geckolib3.geo.render.built;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class GeoModel {
    public final Map<String, GeoBone> bones = new LinkedHashMap<>();

    // Bone names from assets/<namespace>/<path> ("minecraft:geometry"[].bones[].name); no file, no bones.
    public static GeoModel load(ResourceLocation location) {
        GeoModel model = new GeoModel();
        String[] id = location.toString().split(":", 2);
        try (InputStream in = GeoModel.class.getResourceAsStream("/assets/" + id[0] + "/" + id[1])) {
            if (in == null) return model;
            for (JsonElement geo : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("minecraft:geometry"))
                if (geo.getAsJsonObject().has("bones")) for (JsonElement bone : geo.getAsJsonObject().getAsJsonArray("bones")) {
                    String name = bone.getAsJsonObject().get("name").getAsString();
                    // Only each bone's name is kept, in a visible GeoBone, while GeckoLib's built
                    // bones also carry their cubes, pivot and child bones.
                    model.bones.put(name, new GeoBone(name));
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return model;
    }
}
