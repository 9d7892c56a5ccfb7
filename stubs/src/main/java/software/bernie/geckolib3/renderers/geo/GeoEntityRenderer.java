// Stand-in for GeckoLib's GeoEntityRenderer: only what cave_dweller calls.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

public class GeoEntityRenderer<T extends LivingEntity & IAnimatable> extends EntityRenderer<T> implements IGeoRenderer<T> {
    static final float MOVING = 0.15f;
    protected final AnimatedGeoModel<T> modelProvider;
    protected final List<GeoLayerRenderer<T>> layerRenderers = new ArrayList<>();
    // What the last m_7392_ call drew (nothing is drawn: kept for inspection): "<render type> <texture> light <packed light>".
    public final List<String> drawn = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, AnimatedGeoModel<T> modelProvider) {
        super(context);
        this.modelProvider = modelProvider;
    }

    public final boolean addLayer(GeoLayerRenderer<T> layer) { return layerRenderers.add(layer); }

    public GeoModelProvider<T> getGeoModelProvider() { return modelProvider; }

    public ResourceLocation m_5478_(T entity) { return modelProvider.getTextureResource(entity); }


    static float lerp(float t, float a, float b) { return a + t * (b - a); }

    // Runs each animation controller once (predicates), walks the model and every layer; nothing is drawn.
    @Override
    @SuppressWarnings("unchecked")
    public void m_7392_(T entity, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        float amount = Math.min(lerp(pt, entity.f_20923_, entity.f_20924_), 1f);
        float swing = entity.f_20925_ - entity.f_20924_ * (1 - pt);
        float body = lerp(pt, entity.f_20884_, entity.f_20883_);
        float headYaw = lerp(pt, entity.f_20886_, entity.f_20885_) - body;
        float pitch = lerp(pt, entity.f_19860_, entity.m_146909_());
        // Only each controller's predicate runs here, while GeckoLib's renderer also plays the
        // chosen animations and poses the bones before drawing.
        for (AnimationController<?> c : entity.getFactory().getOrCreateAnimationData(entity.m_19879_()).getAnimationControllers().values())
            ((AnimationController<T>) c).process(new AnimationEvent<>(entity, swing, amount, pt, Math.abs(amount) >= MOVING));
        drawn.clear();
        // Unlike GeckoLib, no body rotation, scale or offset is applied to the pose between this
        // push and pop.
        pose.m_85836_();
        RenderType type = RenderType.entityCutoutNoCull(m_5478_(entity));
        render(modelProvider.getModel(modelProvider.getModelResource(entity)), entity, pt, type, pose, buffers, buffers.m_6299_(type), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (GeoLayerRenderer<T> layer : layerRenderers) layer.render(pose, buffers, light, entity, swing, amount, pt, entity.f_19797_ + pt, headYaw, pitch);
        pose.m_85849_();
    }

    @Override
    public void render(GeoModel model, T animatable, float partialTick, RenderType type, PoseStack pose, MultiBufferSource buffers, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        drawn.add(type.name() + " " + type.texture() + " light " + light);
    }
}
