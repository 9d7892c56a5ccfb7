/*
 * Every 200 ticks, for a living, hunted player who is not in creative or spectator, raises a 0 to
 * 1000 "surf" score by 4 while the sky is visible and lowers it by 2 while it is not. On every
 * third of those samples, if the player is under open sky with a score of at least 250, tryEmerge
 * runs a chain of checks and a random roll. If these pass, it either spawns a dweller right away
 * at a hidden known cave mouth or queues a Dig near the player. The server tick handler advances
 * each queued Dig once per tick: 90 ticks of scraping sounds, particles and block cracks, then it
 * opens the ground and spawns a stalking dweller. The static digs map, keyed by player UUID, is
 * the only state shared between the two handlers.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.registry.ModEntityTypes;
import de.tormedor.cave_dweller.registry.ModSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks how long a hunted player spends under open sky and, at night, brings a dweller up after
 * them: out of a known cave mouth nearby, or by digging up through soft ground close to the player.
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class Surface {

    private static final String cdKey = "cave_emerge_at";
    /**
     * Lowest surf score at which an emergence can be attempted, and the base of the chance ramp.
     */
    private static final int startAt = 250;
    private static final int digTicks = 90;

    /**
     * One dig in progress: the level, the surface block being dug through, the player it is aimed
     * at, and a tick counter.
     */
    private static final class Dig {
        final ServerLevel lvl;
        final BlockPos top;
        final UUID who;
        int t;

        Dig(final ServerLevel lvl, final BlockPos top, final UUID who) {
            this.lvl = lvl;
            this.top = top;
            this.who = who;
        }
    }

    private static final Map<UUID, Dig> digs = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 200 != 0) {
            return;
        }
        if (p.m_7500_() || p.m_5833_() || !p.m_6084_()) {
            return;
        }

        // Only players that are currently being hunted.
        if (p.getPersistentData().m_128469_("cave_base").m_128454_("hunt") <= 0) {
            return;
        }

        final ServerLevel lvl = p.m_9236_();
        if (!lvl.m_6042_().f_223549_()) {
            return;
        }

        final boolean up = lvl.m_45527_(p.m_20183_());
        final int surf = Profile.raw(p, "surf");
        // The check below uses the score from before this update; starting from 0 under open sky
        // it takes 63 samples, 12600 ticks, to reach 252.
        Profile.put(p, "surf", Surface.clamp(surf + (up ? 4 : -2)));

        // Since 600 is a multiple of 200, this runs on every third sample.
        if (p.f_19797_ % 600 == 0 && up && surf >= Surface.startAt) {
            Surface.tryEmerge(lvl, p, surf);
        }
    }

    private static int clamp(final int v) {
        return Math.max(0, Math.min(1000, v));
    }

    private static void tryEmerge(final ServerLevel lvl, final ServerPlayer p, final int surf) {
        // Only at night, and only one dig per player at a time.
        if (!lvl.m_46462_() || Surface.digs.containsKey(p.m_20148_())) {
            return;
        }
        if (!ServerConfig.DIMENSION_WHITELIST.get().contains(lvl.m_46472_().m_135782_().toString())) {
            return;
        }
        final long now = lvl.m_46467_();
        if (now < p.getPersistentData().m_128454_(Surface.cdKey)) {
            return;
        }

        int count = 0;
        // Returns at once if any dweller is already within 96 blocks; otherwise the loop ends
        // having counted all dwellers the level returned, for the cap check.
        for (final CaveDwellerEntity d : lvl.m_143280_(ModEntityTypes.CAVE_DWELLER.get(), x -> true)) {
            count++;
            if (d.m_20280_(p) < 96 * 96) {
                return;
            }
        }
        if (count >= ServerConfig.MAXIMUM_AMOUNT.get()) {
            return;
        }

        final RandomSource r = p.m_217043_();
        // Rises linearly from 0.04 at a score of 250 to 0.20 at 1000; at 625 it is 0.04 + 375 /
        // 750 * 0.16 = 0.12.
        final float chance = (0.04f + (surf - Surface.startAt) / 750f * 0.16f);
        if (r.m_188501_() > chance) {
            return;
        }
        // Rolled, so it gets its cooldown whether or not we go through with it.
        p.getPersistentData().m_128356_(Surface.cdKey, now + 9600L);

        // Half the time, come out of a known cave mouth nearby if the player can't see it.
        final BlockPos mouth = Routes.mouth(p, 64);
        if (mouth != null && r.m_188499_()
                && mouth.m_123331_(p.m_20183_()) > 16 * 16
                && !Hiding.canSee(p, Vec3.m_82512_(mouth.m_7494_()))) {
            // The dweller stands on the mouth block itself; the sound plays only if the entity was
            // created.
            final CaveDwellerEntity d = Surface.spawn(lvl, p, mouth);
            if (d != null) {
                lvl.m_5594_(null, mouth, ModSounds.SCURRY.get(), SoundSource.HOSTILE, 1.0f, 0.8f);
            }
            // Returns whether or not the spawn worked, so a chosen mouth never falls back to a
            // dig.
            return;
        }

        final BlockPos top = Surface.digSite(lvl, p, r);
        if (top != null) {
            Surface.digs.put(p.m_20148_(), new Dig(lvl, top, p.m_20148_()));
        }
    }

    /** Solid, easily broken ground without a block entity, fluid or player placement. */
    private static boolean soft(final ServerLevel lvl, final BlockPos pos) {
        final BlockState st = lvl.m_8055_(pos);
        // A negative value marks an unbreakable block, which the h >= 0 check rejects.
        final float h = st.m_60800_(lvl, pos);
        return !st.m_60812_(lvl, pos).m_83281_() && h >= 0 && h <= 3.0f && !st.m_155947_()
                && lvl.m_6425_(pos).m_76178_() && !Placed.has(lvl, pos);
    }

    /** A dig site up top: close, soft ground, dark, and not where the player is looking. */
    private static BlockPos digSite(final ServerLevel lvl, final ServerPlayer p, final RandomSource r) {
        // Up to 24 random tries on a ring 18 to 30 blocks from the player; if none fits, null is
        // returned and no dig starts.
        for (int i = 0; i < 24; i++) {
            final double ang = r.m_188500_() * Math.PI * 2;
            final double dist = 18 + r.m_188500_() * 12;
            final int x = (int) Math.floor(p.m_20185_() + Math.cos(ang) * dist);
            final int z = (int) Math.floor(p.m_20189_() + Math.sin(ang) * dist);

            // The heightmap gives the first free height in the column, so one below it is the
            // topmost block, ignoring leaves.
            final BlockPos top = new BlockPos(x, lvl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z);
            if (!lvl.m_46749_(top) || Math.abs(top.m_123342_() - p.m_20186_()) > 8) {
                continue;
            }
            // Three soft blocks in a stack, so a shaft three deep can be opened later.
            if (!Surface.soft(lvl, top) || !Surface.soft(lvl, top.m_7495_()) || !Surface.soft(lvl, top.m_6625_(2))) {
                continue;
            }
            // Two free blocks above, which leaves room to stand on top of the site.
            if (!lvl.m_8055_(top.m_7494_()).m_60795_() || !lvl.m_8055_(top.m_6630_(2)).m_60795_()) {
                continue;
            }
            // Rejects sites where the block light above is brighter than 7.
            if (lvl.m_45517_(LightLayer.BLOCK, top.m_7494_()) > 7) {
                continue;
            }
            // Only where the player can't see it or isn't looking towards it.
            final Vec3 at = Vec3.m_82512_(top.m_7494_());
            // Accepted if the player has no line of sight, or if the view dot is 0.2 or less.
            if (!Hiding.canSee(p, at) || !(Hiding.viewDot(p, at) > 0.2)) {
                return top;
            }
        }
        return null;
    }

    private static CaveDwellerEntity spawn(final ServerLevel lvl, final ServerPlayer p, final BlockPos feet) {
        final CaveDwellerEntity d = ModEntityTypes.CAVE_DWELLER.get().m_20615_(lvl);
        if (d == null) {
            return null;
        }
        // Centred on the block with a random yaw; the position is set before m_6518_ and before
        // the entity is added.
        d.m_7678_(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5, p.m_217043_().m_188501_() * 360f, 0);
        d.m_6518_(lvl, lvl.m_6436_(feet), MobSpawnType.TRIGGERED, null, null);
        d.hasSpawned = true;
        lvl.m_7967_(d);
        // The new dweller targets the player straight away and starts in the STALK mood.
        d.m_6710_(p);
        d.setMood(Mood.STALK);
        return d;
    }

    @SubscribeEvent
    public static void onServerTick(final TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || Surface.digs.isEmpty()) {
            return;
        }

        // An explicit iterator lets finished or dropped digs be removed while looping.
        final Iterator<Dig> it = Surface.digs.values().iterator();
        while (it.hasNext()) {
            final Dig g = it.next();
            final ServerPlayer p = g.lvl.m_7654_().m_6846_().m_11259_(g.who);
            if (p == null || p.f_19853_ != g.lvl || p.m_20238_(Vec3.m_82512_(g.top)) > 80 * 80 || !g.lvl.m_46749_(g.top)) {
                // Player gone, too far away, or the site unloaded. Drop the dig and its crack.
                g.lvl.m_6801_(g.top.hashCode(), g.top, -1);
                it.remove();
                continue;
            }

            if (Surface.dig(g, p)) {
                it.remove();
            }
        }
    }

    /** @return true once the dig is through and the dweller has been spawned. */
    private static boolean dig(final Dig g, final ServerPlayer p) {
        final ServerLevel lvl = g.lvl;
        final BlockState st = lvl.m_8055_(g.top);
        final boolean grief = lvl.m_46469_().m_46207_(GameRules.f_46132_);
        // Counted first, so effects run for t = 1 to 89 and the break-through happens on the 90th
        // call.
        g.t++;

        if (g.t < Surface.digTicks) {
            // Slow scraping in the first half, faster in the second.
            final int gap = g.t < Surface.digTicks / 2 ? 14 : 7;
            if (g.t % gap == 0) {
                final SoundType s = st.getSoundType(lvl, g.top, null);
                lvl.m_5594_(null, g.top, s.m_56778_(), SoundSource.HOSTILE, 1.2f, s.m_56774_() * 0.55f);
                // Particle count grows with progress, from 3 at the start to 8 at t = 84.
                lvl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, st),
                        g.top.m_123341_() + 0.5, g.top.m_123342_() + 1.02, g.top.m_123343_() + 0.5, 3 + g.t / 15,
                        0.25, 0.02, 0.25, 0.05);
            }
            if (grief) {
                // Crack stage 0 to 9 over the dig.
                lvl.m_6801_(g.top.hashCode(), g.top, Math.min(9, g.t * 10 / Surface.digTicks));
            }
            return false;
        }

        // Through.
        lvl.m_6801_(g.top.hashCode(), g.top, -1);
        BlockPos feet = g.top.m_7494_();
        // With the grief rule off, or if the top block is no longer soft, nothing is broken and
        // the dweller appears standing on top.
        if (grief && Surface.soft(lvl, g.top)) {
            // Open a shaft 3 deep and let it come up from the bottom.
            for (int dy = 0; dy < 3; dy++) {
                final BlockPos pos = g.top.m_6625_(dy);
                if (Surface.soft(lvl, pos)) {
                    // The second argument is false, so the broken blocks drop nothing.
                    lvl.m_46961_(pos, false);
                }
            }
            feet = g.top.m_6625_(2);
        }

        // Uses the state read before the blocks were broken, so the burst matches the ground that
        // was dug through.
        lvl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, st),
                g.top.m_123341_() + 0.5, g.top.m_123342_() + 1.0, g.top.m_123343_() + 0.5, 40, 0.5, 0.4, 0.5, 0.15);
        lvl.m_5594_(null, g.top, ModSounds.SCURRY.get(), SoundSource.HOSTILE, 1.2f, 0.75f);
        // The spawn result is ignored; the dig is finished either way.
        Surface.spawn(lvl, p, feet);
        return true;
    }
}
