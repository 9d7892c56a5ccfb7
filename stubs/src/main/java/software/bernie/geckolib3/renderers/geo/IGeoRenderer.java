// Stand-in for GeckoLib's IGeoRenderer: only what cave_dweller calls.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

/**
 * GeckoLib's default render walks the model's bones and draws their cubes, while the default here
 * has an empty body.
 */
public interface IGeoRenderer<T> {
    GeoModelProvider<T> getGeoModelProvider();

    // Nothing is drawn.
    default void render(GeoModel model, T animatable, float partialTick, RenderType type, PoseStack pose, MultiBufferSource buffers, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
    }
}
