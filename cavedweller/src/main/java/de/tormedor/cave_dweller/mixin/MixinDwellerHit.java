/*
 * Takes over the dweller's GeckoLib predicate while Hit.hitting is true and Rip.animating is
 * false. It sets the hit animation, held on its last frame, and returns CONTINUE, which skips the
 * original predicate body. Hit.restart decides whether the controller reloads first, so a new
 * attack can replay the animation from the start.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.ai.Hit;
import de.tormedor.cave_dweller.kill.Rip;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;

@Mixin(value = CaveDwellerEntity.class, remap = false)
public abstract class MixinDwellerHit {
    @Inject(method = "predicate", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$hit(final AnimationEvent<CaveDwellerEntity> event, final CallbackInfoReturnable<PlayState> info) {
        var dweller = (CaveDwellerEntity) (Object) this;
        // Returning here leaves the predicate to run on, so a kill animation in progress wins over
        // the hit animation.
        if (!Hit.hitting(dweller) || Rip.animating(dweller)) return;

        // Restart the hit animation when a new attack begins.
        if (Hit.restart(dweller)) event.getController().markNeedsReload();

        // HOLD_ON_LAST_FRAME keeps the final hit pose instead of looping until another animation
        // is set.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.cave_dweller.hit", ILoopType.EDefaultLoopTypes.HOLD_ON_LAST_FRAME));
        // Setting a return value on this cancellable injection ends predicate here, with the hit
        // animation as its outcome.
        info.setReturnValue(PlayState.CONTINUE);
    }
}
