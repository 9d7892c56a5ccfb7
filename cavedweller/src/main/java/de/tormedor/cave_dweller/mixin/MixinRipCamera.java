/*
 * Adds a step at the end of Camera's m_90575_: when RipCam.pos gives a point for the partial tick,
 * the camera is moved there through the shadowed m_90584_. While RipCam.on() also holds, the
 * f_90560_ flag is forced to true.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.kill.RipCam;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Camera.class, remap = false)
public abstract class MixinRipCamera {
    @Shadow private boolean f_90560_;

    @Shadow protected abstract void m_90584_(double x, double y, double z);

    /**
     * TAIL makes this placement run after everything the original method computed, so it overrides
     * that result. A null from RipCam.pos leaves the camera exactly as the original method left
     * it.
     */
    @Inject(method = "m_90575_", at = @At("TAIL"))
    private void cave_dweller$headCam(BlockGetter level, Entity e, boolean detached, boolean mirror, float pt, CallbackInfo ci) {
        Vec3 v = RipCam.pos(pt);
        if (v != null) {
            m_90584_(v.f_82479_, v.f_82480_, v.f_82481_);
            if (RipCam.on()) f_90560_ = true;
        }
    }
}
