/*
 * Keeps a per-level saved set of packed positions of blocks that players placed, filled by the
 * place event and emptied by breaks and by Digger, which calls has() to decide whether a blocking
 * block counts as a wall. The set keeps insertion order, so once it passes the cap the
 * earliest-added position is evicted, and each change marks the data dirty so it is written with
 * the level.
 */
package de.tormedor.cave_dweller.adapt;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Positions of blocks placed by players, as opposed to natural terrain. The set is bounded;
 * once it is full the oldest entry is dropped.
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public class Placed extends SavedData {
    private static final int cap = 60000;

    private final LongLinkedOpenHashSet set = new LongLinkedOpenHashSet();

    static Placed of(final ServerLevel lvl) {
        // Fetched from the level's data storage on every call, creating an empty set the first
        // time.
        return lvl.m_8895_().m_164861_(Placed::load, Placed::new, "cave_dweller_placed");
    }

    private static Placed load(final CompoundTag tag) {
        final Placed placed = new Placed();
        for (final long pos : tag.m_128467_("p")) {
            placed.set.add(pos);
        }
        return placed;
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        // Saved as one long array under "p" in insertion order, which load replays so eviction
        // order survives a reload.
        tag.m_128388_("p", set.toLongArray());
        return tag;
    }

    public static boolean has(final ServerLevel lvl, final BlockPos pos) {
        return of(lvl).set.contains(pos.m_121878_());
    }

    public static void drop(final ServerLevel lvl, final BlockPos pos) {
        final Placed placed = of(lvl);
        if (placed.set.remove(pos.m_121878_())) {
            placed.m_77762_();
        }
    }

    @SubscribeEvent
    public static void onPlace(final BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof Player) || !(event.getLevel() instanceof ServerLevel lvl)) {
            return;
        }
        final Placed placed = of(lvl);
        // Placing at a position already in the set does not move it, so its age stays that of the
        // first placement.
        placed.set.add(event.getPos().m_121878_());
        // Each add grows the set by at most one, so removing a single oldest entry keeps the size
        // at 60000.
        if (placed.set.size() > cap) {
            placed.set.removeFirstLong();
        }
        placed.m_77762_();
    }

    @SubscribeEvent
    public static void onBreak(final BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel lvl) {
            drop(lvl, event.getPos());
        }
    }
}
