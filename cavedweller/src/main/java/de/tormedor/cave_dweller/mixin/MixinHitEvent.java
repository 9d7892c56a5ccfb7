package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.ai.Hit;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class MixinHitEvent {
    /**
     * Handles Hit.evt only for dwellers. Cancelling keeps the base handler from seeing it. Other
     * ids and entities fall through.
     */
    @Inject(method = "m_7822_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$hit(final byte id, final CallbackInfo info) {
        // The entity event starts the hit animation on the client.
        if (id == Hit.evt && (Object) this instanceof CaveDwellerEntity dweller) {
            Hit.hit(dweller);
            info.cancel();
        }
    }
}
