// Stand-in for Forge's RenderGuiOverlayEvent: only what cave_dweller calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final NamedGuiOverlay overlay;
    private final PoseStack poseStack;

    /**
     * The partial tick is dropped and cannot be read back, unlike the game's event, which keeps
     * it.
     */
    public RenderGuiOverlayEvent(NamedGuiOverlay overlay, PoseStack poseStack, float partialTick) {
        this.overlay = overlay;
        this.poseStack = poseStack;
    }

    public NamedGuiOverlay getOverlay() { return overlay; }

    public PoseStack getPoseStack() { return poseStack; }

    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(NamedGuiOverlay overlay, PoseStack poseStack, float partialTick) { super(overlay, poseStack, partialTick); }

        @Override
        public boolean isCancelable() { return true; }
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(NamedGuiOverlay overlay, PoseStack poseStack, float partialTick) { super(overlay, poseStack, partialTick); }
    }
}
