/*
 * Hooks Entity's m_7332_, which receives a rider, at its head. The original method is cancelled
 * only when this entity is a CaveDwellerEntity, the rider is a LivingEntity, and Rip.place returns
 * true. On false, the default body still runs.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.kill.Rip;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Entity.class, remap = false)
public abstract class MixinRiderHold {
    /** Lets Rip place a living rider of a dweller instead of the default placement. */
    @Inject(method = "m_7332_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$hold(final Entity rider, final CallbackInfo info) {
        // Short-circuit order matters: Rip.place runs only for a dweller with a living rider.
        // Moving it first would call it for every entity and rider.
        if ((Object) this instanceof CaveDwellerEntity dweller && rider instanceof LivingEntity victim && Rip.place(dweller, victim)) {
            info.cancel();
        }
    }
}
