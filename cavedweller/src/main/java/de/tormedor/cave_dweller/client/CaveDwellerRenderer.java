/*
 * Draws the dweller with GeckoLib from one fixed model, texture and animation file, with the eyes
 * layer added once at construction. When the client's debug glow option is on, each render call
 * sets the entity's outline flag and swaps the incoming light for a fixed packed value before
 * passing everything on to the GeckoLib renderer.
 */
package de.tormedor.cave_dweller.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

/**
 * The one dweller renderer for both starts: the GeckoLib model plus the glowing eyes layer.
 */
public class CaveDwellerRenderer extends GeoEntityRenderer<CaveDwellerEntity> {
    public CaveDwellerRenderer(EntityRendererProvider.Context ctx) {
        // The nested Model supplies the resources, so every dweller shares the same geometry and
        // animation file whatever its state.
        super(ctx, new Model());
        addLayer(new CaveDwellerEyesLayer(this));
    }

    @Override
    public void m_7392_(CaveDwellerEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        // Debug glow outlines the dweller through walls and draws it full bright.
        if (ClientConfig.DEBUG_GLOW.get()) {
            entity.m_146915_(true);
            // Replaces only the light passed into this call; the entity's real light level is
            // untouched, and the value flows into the super call below.
            light = 0xF000F0;
        }
        super.m_7392_(entity, yaw, partialTicks, pose, buffer, light);
    }

    /**
     * Ignores the entity passed in and returns the same three resources for every dweller, so
     * state changes show only through animations and layers.
     */
    public static class Model extends AnimatedGeoModel<CaveDwellerEntity> {
        private static final ResourceLocation MODEL = new ResourceLocation("cave_dweller", "geo/cave_dweller.geo.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("cave_dweller", "textures/entity/cave_dweller.png");
        private static final ResourceLocation ANIMATION = new ResourceLocation("cave_dweller", "animations/cave_dweller.animation.json");

        @Override
        public ResourceLocation getModelResource(CaveDwellerEntity entity) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(CaveDwellerEntity entity) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(CaveDwellerEntity entity) {
            return ANIMATION;
        }
    }
}
