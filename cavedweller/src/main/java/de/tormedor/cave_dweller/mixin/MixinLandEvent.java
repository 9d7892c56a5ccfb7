package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.ai.Land;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class MixinLandEvent {
    /**
     * Handles Land.evt only for dwellers. It must stay distinct from the Hit.evt used by the hit
     * hook on the same method.
     */
    @Inject(method = "m_7822_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$land(final byte id, final CallbackInfo info) {
        // The entity event starts the landing animation on the client.
        if (id == Land.evt && (Object) this instanceof CaveDwellerEntity entity) {
            Land.land(entity);
            info.cancel();
        }
    }
}
