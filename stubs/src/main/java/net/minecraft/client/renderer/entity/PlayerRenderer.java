// Stand-in for the game's PlayerRenderer: only what cave_dweller calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<Player, PlayerModel<Player>> {
    static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), slim), 0.5f);
        addLayer(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_))));
    }

    /**
     * This always gives the default skin; the game returns the player's own skin.
     */
    public ResourceLocation m_5478_(Player player) { return DEFAULT_SKIN; }

    @Override
    public void m_7392_(Player player, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        model.root.setAllVisible(true);
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, pt, pose, buffers, light))) return;
        // No Post event follows, unlike the game, and all parts show even for spectators.
        super.m_7392_(player, yaw, pt, pose, buffers, light);
    }
}
