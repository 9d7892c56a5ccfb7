/*
 * Hooks the head of StalkGoal's m_8037_ so that Brain.stalk can take over the tick for the goal's
 * dweller.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.adapt.Brain;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.goals.StalkGoal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StalkGoal.class, remap = false)
public abstract class MixinStalkGoal {
    @Shadow @Final private CaveDwellerEntity dweller;

    /**
     * cancellable = true is what allows ci.cancel(). When Brain.stalk returns true, the original
     * m_8037_ body is skipped for that call; otherwise it runs unchanged.
     */
    @Inject(method = "m_8037_", at = @At("HEAD"), cancellable = true)
    private void cave_dweller$steer(CallbackInfo ci) {
        if (Brain.stalk(dweller)) ci.cancel();
    }
}
