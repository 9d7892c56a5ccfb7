/*
 * Hands each m_8037_ call of CaveDwellerChaseGoal to Brain.chase first, passing the goal's own
 * dweller field. When Brain.chase returns true, the hook cancels the rest of that call, so the
 * goal's body is skipped. On false, the goal's own logic runs as usual.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.adapt.Brain;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.goals.CaveDwellerChaseGoal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CaveDwellerChaseGoal.class, remap = false)
public abstract class MixinChaseGoal {
    /**
     * Shadow of the goal's final dweller field, so Brain.chase receives the same entity the goal
     * drives.
     */
    @Shadow
    @Final
    private CaveDwellerEntity dweller;

    @Inject(method = "m_8037_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$steer(CallbackInfo callbackInfo) {
        if (Brain.chase(dweller)) {
            callbackInfo.cancel();
        }
    }
}
