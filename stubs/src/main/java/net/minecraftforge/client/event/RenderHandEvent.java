// Stand-in for Forge's RenderHandEvent: only what cave_dweller calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    /**
     * Keeps none of its arguments, unlike the game's event, which has getters.
     */
    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) { }

    @Override
    public boolean isCancelable() { return true; }
}
