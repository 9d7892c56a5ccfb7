/*
 * Makes LocalPlayer's m_108636_ return true whenever the entity from
 * Minecraft.m_91087_().m_91288_() is a CaveDwellerEntity. In every other case the original method
 * runs.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public abstract class MixinLocalPlayer {
    /**
     * Returns true while the camera entity is a dweller.
     */
    @Inject(method = "m_108636_", at = @At(value = "HEAD"), cancellable = true, remap = false)
    private void cave_dweller$keepControl(final CallbackInfoReturnable<Boolean> info) {
        // The check reads client-wide state on each call, not anything stored on this player.
        if (Minecraft.m_91087_().m_91288_() instanceof CaveDwellerEntity) info.setReturnValue(true);
    }
}
