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
     * Handles id 99 only for dwellers. It must stay distinct from the 98 used by the hit hook on
     * the same method.
     */
    @Inject(method = "m_7822_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$land(final byte id, final CallbackInfo info) {
        // Entity event 99 starts the landing animation on the client.
        if (id == 99 && (Object) this instanceof CaveDwellerEntity entity) {
            Land.hit(entity);
            info.cancel();
        }
    }
}
