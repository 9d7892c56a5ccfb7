/*
 * Records, for each player, how often they enter each 4x4x4 cell while the sky is not visible
 * above them, and the last covered spot before each return to open sky, kept as up to 12 exits
 * with hit counts. A static map keyed by player UUID holds one instance per online player. The
 * instance is loaded lazily from the player's persistent data, updated by the player tick handler,
 * and written back when dirty every 600 ticks, on logout and on clone. The package-level queries
 * read the same cached state to find nearby exits and well-used ambush cells along the way out.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.ai.Hiding;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Breadcrumbs of where the player has walked underground, bucketed into 4x4x4 cells, plus the spots
 * where they came back up to the surface.
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class Routes {

    private static final String key = "cave_route";
    private static final int maxCells = 1500;
    private static final int maxExits = 12;

    /**
     * Shared by the event handlers and the queries; an entry is removed only on logout, so a clone
     * keeps using the same instance under the same UUID.
     */
    private static final Map<UUID, Routes> all = new HashMap<>();

    /**
     * Packed cell coordinate to visit count; prune keeps its size bounded.
     */
    private final Long2IntOpenHashMap cells = new Long2IntOpenHashMap();
    /**
     * Parallel to exitHits: index i in both lists describes one exit, so every add or remove must
     * touch both lists together.
     */
    private final LongArrayList exits = new LongArrayList();
    private final IntArrayList exitHits = new IntArrayList();

    private String dim = "";
    /**
     * Cell last counted; a new visit is counted only when the sampled cell differs from this, so
     * standing still does not inflate a count.
     */
    private long lastCell = Long.MIN_VALUE;
    private BlockPos lastUnder;
    private boolean wasUnder;
    private boolean dirty;

    static Routes of(final Player p) {
        // The first call in a session builds the instance from the stored tag; later calls return
        // the cached object, so changes pile up there until save copies them back.
        return all.computeIfAbsent(p.m_20148_(), u -> load(p.getPersistentData().m_128469_(key)));
    }

    private static Routes load(final CompoundTag tag) {
        final Routes r = new Routes();
        r.dim = tag.m_128461_("dim");
        final long[] c = tag.m_128467_("c");
        final int[] n = tag.m_128465_("n");
        // Pairs keys and counts by index, so arrays of unequal length load only their common
        // prefix instead of throwing.
        for (int i = 0; i < Math.min(c.length, n.length); i++) {
            r.cells.put(c[i], n[i]);
        }
        final long[] e = tag.m_128467_("e");
        final int[] en = tag.m_128465_("en");
        for (int i = 0; i < Math.min(e.length, en.length); i++) {
            r.exits.add(e[i]);
            r.exitHits.add(en[i]);
        }
        return r;
    }

    private void save(final Player p) {
        final CompoundTag tag = new CompoundTag();
        tag.m_128359_("dim", dim);
        // Keys and counts go out as two parallel arrays, and load matches them up again by
        // position.
        tag.m_128388_("c", cells.keySet().toLongArray());
        tag.m_128385_("n", cells.values().toIntArray());
        tag.m_128388_("e", exits.toLongArray());
        tag.m_128385_("en", exitHits.toIntArray());
        p.getPersistentData().m_128365_(key, tag);
        dirty = false;
    }

    private static long cell(final BlockPos pos) {
        // Arithmetic shift floors toward negative infinity, so x = 5 gives cell 1 (blocks 4..7)
        // and x = -3 gives cell -1 (blocks -4..-1).
        return BlockPos.m_121882_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
    }

    /** Drop the rarest cells once the trail gets too long. */
    private void prune() {
        // Runs only once the trail goes past 1500 cells, and then cuts it down to 1200 or fewer.
        if (cells.size() <= maxCells) {
            return;
        }

        int cut = 1;
        // Each pass raises the cut-off by one: 1501 cells with 400 of count 1 drop to 1101 after
        // the first pass and stop there; the loop always ends because a high enough cut-off
        // removes every cell.
        while (cells.size() > maxCells * 0.8) {
            final int c = cut;
            cells.long2IntEntrySet().removeIf(en -> en.getIntValue() <= c);
            cut++;
        }
    }

    private void addExit(final BlockPos pos) {
        for (int i = 0; i < exits.size(); i++) {
            // Squared distance of at most 64 means within 8 blocks, so surfacing near a known exit
            // strengthens it rather than adding a new one.
            if (BlockPos.m_122022_(exits.getLong(i)).m_123331_(pos) <= 64.0) {
                exitHits.set(i, exitHits.getInt(i) + 1);
                return;
            }
        }

        // When all 12 slots are full, the exit with the fewest hits is evicted; on a tie the
        // earliest one goes.
        if (exits.size() >= maxExits) {
            int low = 0;
            for (int i = 1; i < exitHits.size(); i++) {
                if (exitHits.getInt(i) < exitHits.getInt(low)) {
                    low = i;
                }
            }
            exits.removeLong(low);
            exitHits.removeInt(low);
        }

        exits.add(pos.m_121878_());
        exitHits.add(1);
    }

    @SubscribeEvent
    public static void onTick(final TickEvent.PlayerTickEvent e) {
        // Samples every 10th tick of a server player, after the tick has run.
        if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p && p.f_19797_ % 10 == 0) {
            if (p.m_7500_() || p.m_5833_()) {
                return;
            }

            final Routes r = of(p);
            final String here = p.f_19853_.m_46472_().m_135782_().toString();
            // Changing dimension wipes cells and exits, since their positions only make sense in
            // the dimension they were recorded in.
            if (!here.equals(r.dim)) {
                r.cells.clear();
                r.exits.clear();
                r.exitHits.clear();
                r.dim = here;
                r.wasUnder = false;
                r.dirty = true;
            }

            final BlockPos pos = p.m_20183_();
            final boolean under = !p.f_19853_.m_45527_(pos);
            if (under) {
                final long c = cell(pos);
                // A cell is counted again each time the player comes back to it from another cell.
                if (c != r.lastCell) {
                    r.cells.addTo(c, 1);
                    r.lastCell = c;
                    r.prune();
                    r.dirty = true;
                }
                r.lastUnder = pos;
            } else if (r.wasUnder && r.lastUnder != null) {
                r.addExit(r.lastUnder);
                r.dirty = true;
            }
            r.wasUnder = under;

            // Samples already fall on multiples of 10, so this writes at most once every 60
            // samples, and only if something changed.
            if (r.dirty && p.f_19797_ % 600 == 0) {
                r.save(p);
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(final PlayerEvent.PlayerLoggedOutEvent e) {
        // Removing before saving means the next login reloads from the data written here.
        final Routes r = all.remove(e.getEntity().m_20148_());
        if (r != null) {
            r.save(e.getEntity());
        }
    }

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone e) {
        final Routes r = all.get(e.getEntity().m_20148_());
        if (r != null) {
            // The cached instance is written into the new entity's persistent data, so the clone
            // carries the current trail.
            r.save(e.getEntity());
        } else if (e.getOriginal().getPersistentData().m_128441_(key)) {
            // No cached instance, so the original's stored tag is copied across unchanged.
            e.getEntity().getPersistentData().m_128365_(key, e.getOriginal().getPersistentData().m_128469_(key).m_6426_());
        }
    }

    /** The nearest known exit, within range. */
    static BlockPos mouth(final ServerPlayer p, final double max) {
        final Routes r = of(p);
        BlockPos best = null;
        // Working in squared distances avoids square roots; only exits strictly closer than max
        // count, and with no exits the result is null.
        double bd = max * max;
        for (int i = 0; i < r.exits.size(); i++) {
            final BlockPos ex = BlockPos.m_122022_(r.exits.getLong(i));
            final double dd = ex.m_123331_(p.m_20183_());
            if (dd < bd) {
                bd = dd;
                best = ex;
            }
        }
        return best;
    }

    /**
     * The best known way out: the nearest recorded exit within 128 blocks, or failing that the
     * player's respawn point if it is in the same dimension and within 128 blocks.
     */
    static BlockPos exitFor(final ServerPlayer p) {
        final Routes r = of(p);
        BlockPos best = null;
        double bd = 128.0 * 128.0;

        for (int i = 0; i < r.exits.size(); i++) {
            final BlockPos ex = BlockPos.m_122022_(r.exits.getLong(i));
            final double dd = ex.m_123331_(p.m_20183_());
            if (dd < bd) {
                bd = dd;
                best = ex;
            }
        }

        if (best == null) {
            final BlockPos bed = p.m_8961_();
            // The bed is only usable when the respawn dimension key matches the player's current
            // level.
            if (bed != null && p.m_8963_() == p.f_19853_.m_46472_()
                    && bed.m_123331_(p.m_20183_()) < 128.0 * 128.0) {
                best = bed;
            }
        }
        return best;
    }

    /**
     * A standable spot in a well-trodden cell 10 to 32 blocks ahead of the player on the way to the
     * exit, out of the player's sight.
     */
    static BlockPos choke(final ServerPlayer p, final ServerLevel lvl, final BlockPos exit, final Vec3 toExit) {
        final Routes r = of(p);
        final Vec3 pp = p.m_20182_();
        final double pe = Vec3.m_82512_(exit).m_82554_(pp);
        BlockPos best = null;
        double bs = -1e9;

        for (final var en : r.cells.long2IntEntrySet()) {
            // Cells entered fewer than 3 times are treated as not well-trodden and skipped.
            if (en.getIntValue() < 3) {
                continue;
            }
            final BlockPos cp = BlockPos.m_122022_(en.getLongKey());
            // Cell centre in block space: cell (1, 2, 3) gives (6, 9, 14), one block above the
            // cell floor in y.
            final Vec3 c = new Vec3(cp.m_123341_() * 4 + 2, cp.m_123342_() * 4 + 1, cp.m_123343_() * 4 + 2);
            final Vec3 v = c.m_82546_(pp);
            final double dist = v.m_82553_();
            // Keeps cells 10 to 32 blocks away that lie at least 6 blocks closer to the exit than
            // the player and whose direction from the player has a dot of at least 0.5 with
            // toExit.
            if (dist < 10 || dist > 32 || Vec3.m_82512_(exit).m_82554_(c) > pe - 6 || v.m_82541_().m_82526_(toExit) < 0.5) {
                continue;
            }
            if (Hiding.canSee(p, c)) {
                continue;
            }

            // Favours busy cells over near ones: 10 visits at 20 blocks scores 7.0 and beats 8
            // visits at 12 blocks, which scores 6.2.
            final double s = en.getIntValue() - dist * 0.15;
            if (s > bs) {
                bs = s;
                best = cp;
            }
        }
        if (best == null) {
            return null;
        }

        // Starts one block below the cell floor so that a floor just under the cell is still
        // searched.
        final BlockPos base = new BlockPos(best.m_123341_() * 4, best.m_123342_() * 4 - 1, best.m_123343_() * 4);
        BlockPos pick = null;
        double pd = 1e9;
        // Scans a 4x5x4 box, since the end corner is inclusive.
        for (final BlockPos pos : BlockPos.m_121940_(base, base.m_7918_(3, 4, 3))) {
            if (!Hiding.standable(lvl, pos)) {
                continue;
            }
            final double dd = pos.m_123331_(base.m_7918_(2, 1, 2));
            if (dd < pd) {
                pd = dd;
                // The positions handed out by the box iteration are mutable and reused, so the
                // pick is copied with m_7949_ before the loop moves on.
                pick = pos.m_7949_();
            }
        }
        return pick;
    }
}
