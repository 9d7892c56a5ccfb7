package de.tormedor.cave_dweller.adapt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Server-side memory of what each player does, stored in the player's persistent data (survives
 * death via the clone in Grudge) and used to weigh the strategy picked against that player.
 */
public final class Profile {
    public static final String ROOT = "cave_prof";

    /** Strategy indices; the last-picked entries hold index + 1 so 0 means "none yet". */
    public static final int HUNTER = 0;
    public static final int PATIENT = 1;
    public static final int GHOST = 2;
    public static final int BAIT = 3;
    public static final int STILL = 4;
    public static final int DARK = 5;
    public static final int FEINT = 6;
    public static final int COUNT = 7;

    /**
     * Even reads create the empty profile compound on first access.
     */
    private static CompoundTag tag(final Player player) {
        final CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    /** Reads a stored value scaled from 0..1000 to 0..1. */
    public static float get(final Player player, final String key) {
        // A stored 250 reads as 0.25.
        return tag(player).m_128451_(key) / 1000f;
    }

    public static int raw(final Player player, final String key) {
        return tag(player).m_128451_(key);
    }

    public static void put(final Player player, final String key, final int value) {
        tag(player).m_128405_(key, value);
    }

    /** Moves the stored value a small step towards 1000 (seen) or 0 (not seen). */
    public static void seen(final Player player, final String key, final boolean yes) {
        final CompoundTag tag = tag(player);
        final int old = tag.m_128451_(key);
        // Each step closes 1/120 of the gap with integer division, so moving up stalls at 881,
        // where 119/120 is 0, and moving down stalls below 120.
        tag.m_128405_(key, old + ((yes ? 1000 : 0) - old) / 120);
    }

    /**
     * Returns the strategy to use against this player: each strategy is weighted by the player's
     * recorded habits, the last two picks are penalized, and a small variation derived from
     * {@code roll} is applied. Records the pick and increments the encounter count.
     * @param roll a float in 0..1 seeding the variation.
     */
    public static int pick(final Player player, final float threat, final boolean hunting, final float roll) {
        final int encounters = raw(player, "enc");
        // Subtracting 1 turns "none yet" into -1, which matches no strategy index.
        final int last1 = raw(player, "l1") - 1;
        final int last2 = raw(player, "l2") - 1;
        final float[] weight = new float[COUNT];
        // Hunter gains 0.05 per encounter, reaching its cap of 0.75 after ten.
        weight[HUNTER] = 0.25f + Math.min(0.5f, encounters * 0.05f);
        weight[PATIENT] = 0.3f;
        // Habit weights range from 0.15 to 1.35.
        weight[GHOST] = 0.15f + 1.2f * get(player, "stare");
        weight[BAIT] = 0.15f + 1.2f * get(player, "flee");
        weight[STILL] = 0.15f + 1.2f * get(player, "hide");
        weight[DARK] = 0.15f + 1.2f * get(player, "light");
        weight[FEINT] = 0.15f + 1.2f * threat + (hunting ? 0.2f : 0f);
        int best = 0;
        float bestWeight = -1f;
        float r = roll;
        for (int i = 0; i < COUNT; i++) {
            // For r in 0..1 the variation is 0.7..1.3; r advances by a fixed formula, so the same
            // roll always gives the same picks.
            final float vary = 0.7f + r * 0.6f;
            r = (r * 7.31f + 0.37f) % 1f;
            // The last pick is cut to 0.15 of its weight, the one before to half.
            final float mult = i == last1 ? 0.15f : i == last2 ? 0.5f : 1f;
            final float w = weight[i] * mult * vary;
            // Strict comparison keeps the lower index on ties; starting at -1 makes sure some
            // strategy is picked.
            if (w > bestWeight) {
                bestWeight = w;
                best = i;
            }
        }
        put(player, "enc", encounters + 1);
        // The old last pick moves to second-last before the new one is stored.
        put(player, "l2", raw(player, "l1"));
        put(player, "l1", best + 1);
        return best;
    }
}
