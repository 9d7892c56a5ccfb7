/*
 * On the client mod bus, registers a renderer for SteveReg.steve that draws each mob with a
 * PlayerModel and the vanilla steve.png texture.
 */
package de.tormedor.cave_dweller.steve;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SteveClient {
    static final ResourceLocation skin = new ResourceLocation("minecraft", "textures/entity/steve.png");

    static class Render extends HumanoidMobRenderer<Steve, PlayerModel<Steve>> {
        Render(EntityRendererProvider.Context ctx) {
            super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        }

        /**
         * Returns the same skin for every instance, so every mob of this type looks alike.
         */
        @Override public ResourceLocation m_5478_(Steve s) { return skin; }
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        // Reads SteveReg.steve at this point, so this relies on SteveReg.register having already
        // set it; if not, a null type would be passed.
        e.registerEntityRenderer(SteveReg.steve, Render::new);
    }
}
