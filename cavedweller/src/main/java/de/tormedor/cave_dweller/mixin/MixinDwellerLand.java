/*
 * Shows the landing animation on a CaveDwellerEntity while Land.landing is true and Rip.animating
 * is false. It takes over the GeckoLib predicate at its head, sets the land animation held on its
 * last frame, and returns CONTINUE so the original predicate is skipped.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.ai.Land;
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
public abstract class MixinDwellerLand {
    @Inject(method = "predicate", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$land(final AnimationEvent<CaveDwellerEntity> event, final CallbackInfoReturnable<PlayState> info) {
        CaveDwellerEntity entity = (CaveDwellerEntity) (Object) this;
        // The kill animation takes precedence over landing.
        if (!Land.landing(entity) || Rip.animating(entity)) return;
        // Unlike the hit hook, this one never calls markNeedsReload before setting the animation.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.cave_dweller.land", ILoopType.EDefaultLoopTypes.HOLD_ON_LAST_FRAME));
        // The return value both keeps the controller playing and ends the predicate here.
        info.setReturnValue(PlayState.CONTINUE);
    }
}
