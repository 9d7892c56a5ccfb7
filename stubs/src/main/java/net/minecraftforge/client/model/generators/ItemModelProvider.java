// Stand-in for Forge's ItemModelProvider: only what cave_dweller calls.
package net.minecraftforge.client.model.generators;

import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    private final DataGenerator generator;
    private final String modid;
    private final Map<ResourceLocation, ItemModelBuilder> builders = new LinkedHashMap<>();

    public ItemModelProvider(DataGenerator generator, String modid, ExistingFileHelper existingFileHelper) {
        this.generator = generator;
        this.modid = modid;
    }

    protected abstract void registerModels();

    public ResourceLocation mcLoc(String path) { return new ResourceLocation("minecraft", path); }

    // A bare name lands in this mod's item/ folder.
    public ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        // The existing-file helper is ignored, so no parent is checked; the game's provider throws
        // when the named parent model cannot be found.
        ResourceLocation id = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(modid, name);
        if (!id.m_135815_().contains("/")) id = new ResourceLocation(id.getNamespace(), "item/" + id.m_135815_());
        return builders.computeIfAbsent(id, ItemModelBuilder::new).parent(parent);
    }

    @Override
    public void run(CachedOutput output) throws IOException {
        builders.clear();
        registerModels();
        for (ItemModelBuilder b : builders.values()) {
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(b.toJson());
            output.writeIfNeeded(generator.getOutputFolder().resolve("assets/" + b.location.getNamespace() + "/models/"
                    + b.location.m_135815_() + ".json"), json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
