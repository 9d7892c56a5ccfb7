/*
 * Draws a second pass of the cave dweller's model with a separate eyes texture, as a GeckoLib
 * layer on the renderer passed in. Each render call resolves the model for the given entity,
 * builds a render type from TEXTURE and hands it to the parent renderer with fixed light and an
 * opaque white colour.
 */
package de.tormedor.cave_dweller.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.util.Utils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoLayerRenderer;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;

public class CaveDwellerEyesLayer extends GeoLayerRenderer<CaveDwellerEntity> {
    /**
     * This is built once when the class loads, so whatever suffix Utils.getTextureAppend() returns
     * at that moment picks the file for the whole session.
     */
    public static ResourceLocation TEXTURE = new ResourceLocation("cave_dweller", "textures/entity/cave_dweller_eyes_texture" + Utils.getTextureAppend() + ".png");

    public CaveDwellerEyesLayer(IGeoRenderer<CaveDwellerEntity> render) {
        super(render);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int light, CaveDwellerEntity animatable, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Full brightness so the eyes glow in the dark
        light = 0xF000F0;
        RenderType type = RenderType.m_110458_(TEXTURE);
        VertexConsumer consumer = buffer.m_6299_(type);

        this.getRenderer().render(getEntityModel().getModel(getEntityModel().getModelResource(animatable)), animatable, partialTicks, type, pose, buffer, consumer, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
