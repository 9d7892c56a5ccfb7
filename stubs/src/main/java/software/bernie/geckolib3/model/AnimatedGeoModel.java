// Stand-in for GeckoLib's AnimatedGeoModel: only what cave_dweller calls.
package software.bernie.geckolib3.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.processor.AnimationProcessor;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

public abstract class AnimatedGeoModel<T extends IAnimatable> extends GeoModelProvider<T> {
    private final AnimationProcessor processor = new AnimationProcessor();

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor getAnimationProcessor() { return processor; }

    @Override
    public GeoModel getModel(ResourceLocation location) {
        GeoModel model = super.getModel(location);
        // Bones are added on every call and never cleared here, so bones of earlier models stay
        // and the first bone of a name wins; GeckoLib clears the list when the model changes.
        model.bones.values().forEach(processor::registerModelRenderer);
        return model;
    }
}
