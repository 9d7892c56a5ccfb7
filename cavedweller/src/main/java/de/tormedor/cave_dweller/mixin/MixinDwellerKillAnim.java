/*
 * Whenever Rip.animating is true for this dweller, takes over its animation predicate. The hook
 * sets the kill animation held on its last frame and returns CONTINUE without running the original
 * body. Otherwise the predicate proceeds untouched.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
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
public abstract class MixinDwellerKillAnim {
    @Inject(method = "predicate", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$kill(final AnimationEvent<CaveDwellerEntity> event, final CallbackInfoReturnable<PlayState> info) {
        // No other condition is checked, so the kill animation is chosen every time Rip.animating
        // holds. The hit and land hooks step aside under that same check.
        if (!Rip.animating((CaveDwellerEntity) (Object) this)) return;
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.cave_dweller.kill", ILoopType.EDefaultLoopTypes.HOLD_ON_LAST_FRAME));
        info.setReturnValue(PlayState.CONTINUE);
    }
}
