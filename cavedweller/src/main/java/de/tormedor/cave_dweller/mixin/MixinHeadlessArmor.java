/*
 * Skips the armor layer's render of single armor slots for entities that RipPose marks. The HEAD
 * slot is skipped when RipPose.hideHead is true, and the LEGS and FEET slots when RipPose.noLegs
 * is true. The hook runs at the head of HumanoidArmorLayer's m_117118_, so other slots and
 * unmarked entities render as usual.
 */
package de.tormedor.cave_dweller.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.cave_dweller.kill.RipPose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HumanoidArmorLayer.class, remap = false)
public abstract class MixinHeadlessArmor {
    @Inject(method = "m_117118_", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$noHelmet(final PoseStack ps, final MultiBufferSource buf, final LivingEntity entity, final EquipmentSlot slot, final int light, final HumanoidModel<?> model, final CallbackInfo info) {
        // Each call handles one slot, so the chest slot is never cancelled here, even when both
        // checks hold for the entity.
        if (slot == EquipmentSlot.HEAD && RipPose.hideHead(entity)) info.cancel();
        // Legless entities also skip leg and foot armor.
        else if ((slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET) && RipPose.noLegs(entity)) info.cancel();
    }
}
