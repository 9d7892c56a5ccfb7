/*
 * Cancels RipCam's static black handler at its head on every call, so none of its body runs for
 * any RenderGuiEvent.Post.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.kill.RipCam;

import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RipCam.class, remap = false)
public abstract class MixinNoBlack {
    /** Disables the black screen overlay. */
    @Inject(method = "black", at = @At(value = "HEAD"), cancellable = true)
    private static void cave_dweller$noBlack(final RenderGuiEvent.Post event, final CallbackInfo info) {
        // No event field is read, and no condition applies.
        info.cancel();
    }
}
