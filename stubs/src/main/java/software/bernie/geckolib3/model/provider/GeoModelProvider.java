// Stand-in for GeckoLib's GeoModelProvider: only what cave_dweller calls.
package software.bernie.geckolib3.model.provider;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.geo.render.built.GeoModel;

public abstract class GeoModelProvider<T> {
    private final Map<ResourceLocation, GeoModel> models = new HashMap<>();

    public GeoModel getModel(ResourceLocation location) { return models.computeIfAbsent(location, GeoModel::load); }

    public abstract ResourceLocation getModelResource(T object);

    public abstract ResourceLocation getTextureResource(T object);
}
