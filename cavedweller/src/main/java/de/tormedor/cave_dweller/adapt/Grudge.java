package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Counts, server-side, how often each player hurt her, capped and stored in the player's
 * persistent data (copied over on death together with the profile).
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class Grudge {
    static final String KEY = "cave_grudge";
    static final int CAP = 40;

    public static int hits(final Player player) {
        return player.getPersistentData().m_128451_(KEY);
    }

    /** Heat 0..1, reaching the maximum at twelve hits. */
    public static float heat(final Player player) {
        // Six hits give 0.5.
        return Math.min(1f, hits(player) / 12f);
    }

    @SubscribeEvent
    public static void onHurt(final LivingHurtEvent event) {
        if (!(event.getEntity() instanceof CaveDwellerEntity)) {
            return;
        }
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            final CompoundTag tag = player.getPersistentData();
            // Hits keep counting past the 12 needed for full heat, up to 40.
            tag.m_128405_(KEY, Math.min(CAP, tag.m_128451_(KEY) + 1));
        }
    }

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone event) {
        // Only a respawn after death copies the grudge and profile.
        if (!event.isWasDeath()) {
            return;
        }
        final int hits = hits(event.getOriginal());
        // A count of 0 is not written.
        if (hits > 0) {
            event.getEntity().getPersistentData().m_128405_(KEY, hits);
        }
        // The profile is carried across death just like the grudge.
        final CompoundTag oldProfile = event.getOriginal().getPersistentData();
        // The profile is copied only if the old player had one.
        if (oldProfile.m_128441_(Profile.ROOT)) {
            event.getEntity().getPersistentData().m_128365_(Profile.ROOT, oldProfile.m_128469_(Profile.ROOT).m_6426_());
        }
    }
}
