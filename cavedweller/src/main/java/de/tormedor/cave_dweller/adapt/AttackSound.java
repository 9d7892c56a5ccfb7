package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModSounds;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Plays the flee cry when this creature hurts something. Server-side only. */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class AttackSound {
    private static final String key = "cave_flee_at";

    @SubscribeEvent
    public static void onHurt(final LivingHurtEvent event) {
        // This fires for any victim whose damage source entity is a cave dweller, player or not.
        if (!(event.getSource().getEntity() instanceof final CaveDwellerEntity cd) || cd.level().isClientSide) {
            return;
        }

        // Throttle so a flurry of hits doesn't stack the flee shriek.
        final long now = cd.level().getGameTime();

        // A missing key reads as 0, so the first hit plays unless game time is under 70. After
        // that, shrieks are at least 70 ticks apart.
        if (now - cd.getPersistentData().getLong(key) < 70) {
            return;
        }

        // The timestamp sits in the creature's persistent data, so the throttle outlives a reload.
        cd.getPersistentData().putLong(key, now);
        cd.playEntitySound(ModSounds.FLEE_2.get(), 3.0F, 1.0F);
    }
}
