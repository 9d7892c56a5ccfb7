// Stand-in for Forge's RenderGuiEvent: only what cave_dweller calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final float partialTick;

    /**
     * The pose stack is dropped and has no getter here, unlike the game's event.
     */
    public RenderGuiEvent(PoseStack poseStack, float partialTick) { this.partialTick = partialTick; }

    public float getPartialTick() { return partialTick; }

    public static class Pre extends RenderGuiEvent {
        public Pre(PoseStack poseStack, float partialTick) { super(poseStack, partialTick); }

        @Override
        public boolean isCancelable() { return true; }
    }

    public static class Post extends RenderGuiEvent {
        public Post(PoseStack poseStack, float partialTick) { super(poseStack, partialTick); }
    }
}
