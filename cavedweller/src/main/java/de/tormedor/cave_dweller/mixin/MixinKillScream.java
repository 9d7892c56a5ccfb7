/*
 * Adds a one-time scream to Rip's sounds step. Before each sounds call, the tick t is compared
 * with the last tick seen for the same dweller, and FLEE_1 plays at the dweller's position when t
 * first reaches 3.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.kill.Rip;
import de.tormedor.cave_dweller.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Rip.class, remap = false)
public abstract class MixinKillScream {
    /**
     * Static map from the dweller's m_19879_ value to the last tick passed to sounds, shared by
     * all dwellers. Each call replaces the entry.
     */
    @Unique
    private static final Map<Integer, Integer> cave_dweller$last = new HashMap<>();

    @Inject(method = "sounds", at = @At(value = "HEAD"))
    private static void cave_dweller$scream(final CaveDwellerEntity dweller, final LivingEntity player, final int t, final CallbackInfo info) {
        // Play the scream once when the kill sequence reaches tick 3
        // (a lower tick than last time means the sequence restarted).
        Integer last = cave_dweller$last.put(dweller.m_19879_(), t);
        // No earlier entry, or a smaller tick, counts as a fresh sequence with last = -1. For
        // example, ticks 2, 3, 4 play at 3 only. A later tick of 1 resets, and the next tick of 4
        // plays again. A first call already at tick 7 also plays.
        if (last == null || t < last) last = -1;
        if (last < 3 && t >= 3) {
            dweller.f_19853_.m_7785_(dweller.m_20185_(), dweller.m_20188_(), dweller.m_20189_(),
                    ModSounds.FLEE_1.get(), SoundSource.HOSTILE, 1f, 1f, false);
        }
    }
}
