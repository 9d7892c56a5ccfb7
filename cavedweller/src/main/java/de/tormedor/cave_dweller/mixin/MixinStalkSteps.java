/*
 * Replaces the volume passed to the first playEntitySound call in CaveDwellerEntity's m_7355_ with
 * a fixed 0.75.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = CaveDwellerEntity.class, remap = false)
public abstract class MixinStalkSteps {
    /**
     * Index 1 is the first float of the (SoundEvent, float, float) signature. Ordinal 0 limits
     * this to the first matching call, so any later calls keep their own value.
     */
    @ModifyArg(method = "m_7355_", index = 1, at = @At(value = "INVOKE", ordinal = 0, target = "Lde/tormedor/cave_dweller/entities/CaveDwellerEntity;playEntitySound(Lnet/minecraft/sounds/SoundEvent;FF)V"))
    private float cave_dweller$stepVol(float vol) { return 0.75F; }
}
