/*
 * Cancels Mob's m_6140_ at its head for any mob that Rip.held reports as held. The body stays
 * skipped on every call until Rip.held returns false for that mob.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.kill.Rip;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Mob.class, remap = false)
public abstract class MixinMobHold {
    @Inject(method = "m_6140_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$freeze(final CallbackInfo info) {
        // Skip this step entirely while the mob is held.
        if ((Object) this instanceof Mob m && Rip.held(m)) info.cancel();
    }
}
