/*
 * Passes the model, the entity and the age argument to RipPose.pose after HumanoidModel's m_6973_
 * has posed the model for a living entity.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.kill.RipPose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HumanoidModel.class, remap = false)
public abstract class MixinHeldPose {
    /**
     * TAIL placement means RipPose's changes come after the original method in the same call. The
     * full descriptor selects this exact overload.
     */
    @Inject(method = "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At(value = "TAIL"))
    private void cave_dweller$pose(final LivingEntity entity, final float swing, final float amount, final float age, final float yaw, final float pitch, final CallbackInfo info) {
        RipPose.pose((HumanoidModel<?>) (Object) this, entity, age);
    }
}
