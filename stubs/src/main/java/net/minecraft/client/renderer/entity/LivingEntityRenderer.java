// Stand-in for the game's LivingEntityRenderer: only what cave_dweller calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * shadowRadius is dropped; the game keeps it.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public M getModel() { return model; }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    static float lerp(float t, float a, float b) { return a + t * (b - a); }

    // Poses the model (setupAnim), walks it and every layer; nothing is drawn.
    @Override
    public void m_7392_(T e, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(e, this, pt, pose, buffers, light))) return;
        pose.m_85836_();
        // This is a plain lerp; the game's yaw lerp wraps, so going from 179 to -179 passes
        // through 180 there, not 0.
        float body = lerp(pt, e.f_20884_, e.f_20883_);
        float headYaw = lerp(pt, e.f_20886_, e.f_20885_) - body;
        float pitch = lerp(pt, e.f_19860_, e.m_146909_());
        float age = e.f_19797_ + pt;
        float amount = Math.min(lerp(pt, e.f_20923_, e.f_20924_), 1f);
        float swing = e.f_20925_ - e.f_20924_ * (1 - pt);
        model.m_6973_(e, swing, amount, age, headYaw, pitch);
        // There are no pose transforms and the overlay is fixed, unlike the game, which tints hurt
        // mobs.
        model.renderToBuffer(pose, buffers.m_6299_(RenderType.entityCutoutNoCull(m_5478_(e))), light, OverlayTexture.f_118083_);
        for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, light, e, swing, amount, pt, age, headYaw, pitch);
        pose.m_85849_();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(e, this, pt, pose, buffers, light));
    }
}
