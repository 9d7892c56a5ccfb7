/*
 * Gives each cave dweller a breathing sound on a server-side tick, storing the tick before which
 * no new breath may play in the entity's persistent data, so each dweller keeps its own schedule
 * without a shared map.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class Breath {
    private static final String key = "cave_breath_at";
    /**
     * Base delay per variant in ticks, indexed by the same 0..2 value that picks the sound, so
     * entry 0 belongs to STALK_BREATH_1.
     */
    private static final int[] len = new int[]{172, 116, 150};

    /**
     * Plays one of three breath sounds at irregular intervals (the sound's length plus a random
     * gap), quieter while stalking or ambushing.
     */
    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof CaveDwellerEntity dweller) || dweller.f_19853_.f_46443_ || !dweller.m_6084_()) {
            return;
        }
        final long now = dweller.f_19853_.m_46467_();
        if (now < dweller.getPersistentData().m_128454_(key)) {
            return;
        }
        final int variant = dweller.m_217043_().m_188503_(3);
        final SoundEvent breath = switch (variant) {
            case 1 -> ModSounds.STALK_BREATH_2.get();
            case 2 -> ModSounds.STALK_BREATH_3.get();
            default -> ModSounds.STALK_BREATH_1.get();
        };
        final boolean quiet = dweller.mood == Mood.STALK || dweller.mood == Mood.AMBUSH;
        dweller.playEntitySound(breath, quiet ? 0.12F : 0.9F, 0.95F + dweller.m_217043_().m_188501_() * 0.1F);
        // Example: variant 1 schedules now + 116 + 6 + a random 0..13, so the next breath comes
        // 122 to 135 ticks later.
        dweller.getPersistentData().m_128356_(key, now + len[variant] + 6 + dweller.m_217043_().m_188503_(14));
    }
}
