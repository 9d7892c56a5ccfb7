package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.steve.SteveHunt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CaveDwellerEntity.class, remap = false)
public abstract class MixinDwellerTweaks {
    /**
     * World time up to which retreats keep being refused. It starts at zero and is kept separately
     * for each entity.
     */
    @Unique
    private long cave_dweller$braveUntil;

    // On the server, while health is at least 35% of max, a switch to RETREAT
    // is refused ~3/4 of the time (the rest still flees).
    @Inject(method = "setMood", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$fleeLess(final Mood next, final CallbackInfo info) {
        if (next != Mood.RETREAT) return;
        var dweller = (CaveDwellerEntity) (Object) this;
        // Client side and low health always allow the retreat.
        if (dweller.f_19853_.f_46443_ || dweller.m_21223_() < dweller.m_21233_() * 0.35F) return;
        long now = dweller.f_19853_.m_46467_();
        // Inside the window every retreat is refused without a new draw.
        if (now < cave_dweller$braveUntil) { info.cancel(); return; }
        // Example: a refusal at time 1000 blocks retreats until 1200. A draw of 0.75 or more lets
        // this retreat through.
        if (dweller.m_217043_().m_188501_() < 0.75F) {
            cave_dweller$braveUntil = now + 200L; // hold this brave decision 10 s
            info.cancel();
        }
    }

    // Faster while a Steve hunt is on.
    @Inject(method = "getSpeedModifier", at = @At(value = "HEAD"), cancellable = true)
    private void cave_dweller$steveSpeed(final CallbackInfoReturnable<Double> info) {
        // Replaces the speed value outright rather than scaling it. Otherwise the original method
        // runs.
        if (SteveHunt.on((CaveDwellerEntity) (Object) this)) info.setReturnValue(SteveHunt.speed);
    }
}
