/*
 * Keeps, for each server level, a saved list of up to 64 packed block positions where a dweller
 * took damage that was neither from the listed environmental sources nor a direct attacker's hit.
 * The list comes from the level's data storage under "cave_dweller_traps" and is marked dirty on
 * every change so the level writes it out. Points within 2 blocks of a stored one are not added
 * again. known answers whether a position is within 2 blocks of a stored point, and onPath looks
 * for a stored point within 1.5 blocks of the next 12 nodes of a path.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-level memory of the positions where a dweller was hurt by something other than a direct hit
 * or an ordinary hazard, so its paths can be checked against them.
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public class Traps extends SavedData {

    private static final int cap = 64;

    private final LongArrayList list = new LongArrayList();

    static Traps of(final ServerLevel lvl) {
        // Returns the level's stored instance, building it from saved data with load or creating
        // an empty one when none exists.
        return lvl.m_8895_().m_164861_(Traps::load, Traps::new, "cave_dweller_traps");
    }

    private static Traps load(final CompoundTag tag) {
        final Traps t = new Traps();
        for (final long l : tag.m_128467_("t")) {
            t.list.add(l);
        }
        return t;
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        tag.m_128388_("t", this.list.toLongArray());
        return tag;
    }

    public static void add(final ServerLevel lvl, final BlockPos pos) {
        final Traps t = Traps.of(lvl);
        for (int i = 0; i < t.list.size(); i++) {
            // Squared distance of at most 4 means within 2 blocks; nearby hurts collapse into the
            // first one recorded.
            if (BlockPos.m_122022_(t.list.getLong(i)).m_123331_(pos) <= 4) {
                return;
            }
        }

        t.list.add(pos.m_121878_());
        if (t.list.size() > Traps.cap) {
            // The list is kept in insertion order, so when it goes past 64 the oldest entry is
            // dropped.
            t.list.removeLong(0);
        }
        // Marks the data dirty so that the level writes it with its next save.
        t.m_77762_();
    }

    public static boolean known(final ServerLevel lvl, final BlockPos pos) {
        final Traps t = Traps.of(lvl);
        for (int i = 0; i < t.list.size(); i++) {
            if (BlockPos.m_122022_(t.list.getLong(i)).m_123331_(pos) <= 4) {
                return true;
            }
        }
        return false;
    }

    /** A known trap within the next 12 nodes of this path, or null. */
    static BlockPos onPath(final ServerLevel lvl, final Path path) {
        if (path == null || path.m_77392_()) {
            return null;
        }

        final Traps t = Traps.of(lvl);
        if (t.list.isEmpty()) {
            return null;
        }

        // Checks from the next node onward, stopping at the path's end: next index 5 in a 30-node
        // path checks nodes 5 to 16.
        final int end = Math.min(path.m_77398_(), path.m_77399_() + 12);
        for (int i = path.m_77399_(); i < end; i++) {
            final Node n = path.m_77375_(i);
            for (int j = 0; j < t.list.size(); j++) {
                final BlockPos trap = BlockPos.m_122022_(t.list.getLong(j));
                // Squared distance 2.25 means within 1.5 blocks of a node, a tighter radius than
                // the one used for dedup in add.
                if (trap.m_123331_(new BlockPos(n.f_77271_, n.f_77272_, n.f_77273_)) <= 2.25) {
                    return trap;
                }
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onHurt(final LivingHurtEvent e) {
        if (!(e.getEntity() instanceof CaveDwellerEntity d) || !(d.f_19853_ instanceof ServerLevel lvl)) {
            return;
        }

        // Ordinary environmental damage is not remembered.
        final DamageSource s = e.getSource();
        if (s == DamageSource.f_19317_ || s == DamageSource.f_19310_ || s == DamageSource.f_19318_
                || s == DamageSource.f_19313_ || s == DamageSource.f_19311_) {
            return;
        }
        // A source with an entity that fails the m_19372_ test counts as a direct hit; one that
        // passes, or has no entity, is recorded.
        if (s.m_7639_() != null && !s.m_19372_()) {
            return; // a direct hit from an attacker is not a trap.
        }

        Traps.add(lvl, d.m_20183_());
        // For this one source, the last ground position that Brain reports for the dweller is
        // recorded as well as where it was hurt.
        if (s == DamageSource.f_19315_) {
            final BlockPos edge = Brain.lastGround(d);
            if (edge != null) {
                Traps.add(lvl, edge);
            }
        }
    }
}
