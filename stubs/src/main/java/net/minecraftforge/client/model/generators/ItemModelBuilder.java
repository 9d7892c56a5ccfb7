// Stand-in for Forge's ItemModelBuilder: only what cave_dweller calls.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class ItemModelBuilder {
    final ResourceLocation location;
    private ResourceLocation parent;

    ItemModelBuilder(ResourceLocation location) { this.location = location; }

    ItemModelBuilder parent(ResourceLocation parent) {
        this.parent = parent;
        return this;
    }

    /**
     * Writes only the parent, unlike the game's fuller model JSON.
     */
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.toString());
        return json;
    }
}
