/*
 * Cancels AttackSound's static onHurt at its head for every LivingHurtEvent. This only returns
 * early from onHurt; it does not cancel the LivingHurtEvent itself.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.adapt.AttackSound;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AttackSound.class, remap = false)
public abstract class MixinNoHitFlee {
    /**
     * Disables the hurt handler of AttackSound entirely.
     */
    @Inject(method = "onHurt", at = @At(value = "HEAD"), cancellable = true)
    private static void cave_dweller$noFlee(final LivingHurtEvent event, final CallbackInfo info) {
        info.cancel();
    }
}
