/*
 * Keeps per-dweller tactical state and steers a CaveDwellerEntity against its player target with a
 * set of counter-moves. Forge handlers create state on living ticks in a ServerLevel, drop it when
 * the entity leaves its level, mark the dweller wounded on a heavy hit and aim it at the landing
 * point of a thrown ender pearl. The entity calls chase, stalk and retreat, which run steer or
 * heal and report whether a tactic claimed movement this tick. steer tries a trap detour, then
 * intercepting an aim point, then waiting by an enclosed player, then a weapon counter when
 * chasing or a route cutoff when stalking, stopping at the first that claims control. All state
 * lives in the static map all, and tick advances the counters and latches that steer later reads.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class Brain {
    /**
     * One Brain per dweller. It is created lazily by of and removed in onLeave; holding,
     * lastGround, debug and retreat only read it and fall back to defaults when there is no entry.
     */
    private static final Map<CaveDwellerEntity, Brain> all = new HashMap<>();
    /**
     * Fixed modifier id, so heal can check for an existing speed modifier and add the 0.15
     * multiplier at most once per dweller.
     */
    private static final UUID angryId = UUID.fromString("5b1d3c52-2f0e-4e57-9a38-0a8f6f1d7c10");
    /**
     * Score of 250 that a player's Profile.raw entry for "fall", "ride" or "pearl" must reach
     * before the dweller anticipates that move; the same value is passed to Digger.learn.
     */
    static final int learned = 250;

    private final CaveDwellerEntity d;
    private int t;
    private boolean wounded;
    /**
     * Last position stored by tick when its check on the dweller passes; handed out through
     * lastGround.
     */
    private BlockPos ground;
    /**
     * hole is the player's block when hole-waiting began; spot is where the dweller parks, for
     * hole-waiting or, with cut set, for a cutoff.
     */
    private BlockPos hole;
    private BlockPos spot;
    private boolean cut;
    /**
     * Ticks of the current hold; park re-paths when holdT % 20 == 1, and cutoff gives up once it
     * passes 900.
     */
    private int holdT;
    private int cutCd;
    /**
     * Predicted point for intercept and the ticks it stays valid, set only through aimAt.
     */
    private Vec3 aim;
    private int aimT;
    /**
     * Latches that make each fall or each boarding of a boat or minecart count once; rideKnown
     * caches whether the ride score was already learned when boarding.
     */
    private boolean falling;
    private boolean riding;
    private boolean rideKnown;
    private int detourT;
    private int waitT;
    private int atkCd;
    /**
     * Strafe direction, always 1 or -1; zigzag flips it and bait re-rolls it every 30 ticks.
     */
    private int side = 1;
    private int sideT;
    /**
     * bait state: hover counts ticks spent circling, dart counts down the ticks of a lunge.
     */
    private int hover;
    private int dart;

    private Brain(CaveDwellerEntity d) { this.d = d; }

    /**
     * Any call creates an entry, including onHurt and onJoin, so the map can hold dwellers that
     * never steered.
     */
    static Brain of(CaveDwellerEntity d) { return all.computeIfAbsent(d, Brain::new); }

    /**
     * True while a park spot is held or while the dweller is wounded.
     */
    static boolean holding(CaveDwellerEntity d) {
        Brain b = all.get(d);
        return b != null && (b.spot != null || b.wounded);
    }

    static BlockPos lastGround(CaveDwellerEntity d) {
        Brain b = all.get(d);
        return b == null ? null : b.ground;
    }

    public static String debug(CaveDwellerEntity d) {
        Brain b = all.get(d);
        if (b == null) {
            return "none";
        }
        return "wounded=" + b.wounded + " hole=" + b.hole + " spot=" + b.spot
                + " cut=" + b.cut + " aim=" + b.aim + " detour=" + b.detourT + " wait=" + b.waitT
                + " hover=" + b.hover + " dart=" + b.dart;
    }

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent e) {
        // Runs the per-tick bookkeeping only for dwellers in a ServerLevel that also pass the
        // m_6084_ check.
        if (e.getEntity() instanceof CaveDwellerEntity d && d.f_19853_ instanceof ServerLevel && d.m_6084_()) {
            of(d).tick();
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent e) {
        if (e.getEntity() instanceof CaveDwellerEntity d) {
            // Dropping the entry means a dweller that comes back starts with fresh state from of.
            all.remove(d);
        }
    }

    /**
     * Advances t and both cooldowns, records ground, reasserts RETREAT while wounded, then, with a
     * valid player target, updates the fall and ride latches; without one it clears every tactic
     * and returns.
     */
    private void tick() {
        t++;
        atkCd = Math.max(0, atkCd - 1);
        cutCd = Math.max(0, cutCd - 1);
        if (d.m_20096_()) {
            ground = d.m_20183_();
        }

        // Puts RETREAT back every tick, whatever else changed the mood, until heal clears wounded.
        if (wounded && d.mood != Mood.RETREAT) {
            d.resumeStalk = true;
            d.setMood(Mood.RETREAT);
        }

        if (!(d.m_5448_() instanceof Player p) || !Utils.isValidPlayer(p)) {
            clear();
            return;
        }

        double dist = d.m_20270_(p);

        // A fall needs the player off the ground, a fall counter above 4, vertical speed below
        // -0.3 and neither of the two further player checks passing.
        boolean fall = !p.m_20096_() && p.f_19789_ > 4F && p.m_20184_().f_82480_ < -0.3 && !p.m_6147_() && !p.m_21255_();
        // Edge-triggered: falling latches until the player is out of the fall state and on the
        // ground or in water, so one fall is counted once.
        if (fall && !falling) {
            falling = true;
            // Only falls within 40 blocks count. The score is read before Digger.learn adds this
            // fall, so the dweller first aims at the landing spot on a fall after the threshold
            // was reached.
            if (dist < 40) {
                if (Profile.raw(p, "fall") >= learned) {
                    aimAt(landing(p), 160);
                }
                Digger.learn(p, "fall", learned);
            }
        } else if (!fall && (p.m_20096_() || p.m_20069_())) {
            falling = false;
        }

        Entity v = p.m_20202_();
        boolean ride = v instanceof Boat || v instanceof AbstractMinecart;
        // rideKnown is read once at boarding, so learning during this ride does not switch on
        // prediction until the next boarding.
        if (ride && !riding && dist < 40) {
            riding = true;
            rideKnown = Profile.raw(p, "ride") >= learned;
            Digger.learn(p, "ride", learned);
        } else if (!ride) {
            riding = false;
        }
        // Re-aims every 20 ticks with a 40-tick lifetime, so the aim never expires while the ride
        // lasts and keeps tracking the vehicle.
        if (ride && rideKnown && t % 20 == 0) {
            Vec3 at = ahead(v, dist);
            if (at != null) {
                aimAt(at, 40);
            }
        }
    }

    /**
     * Releases pleaseStopMoving only when a spot was held. wounded, cooldowns, latches and side
     * are kept.
     */
    private void clear() {
        if (spot != null) {
            d.pleaseStopMoving = false;
        }
        spot = null;
        hole = null;
        cut = false;
        aim = null;
        waitT = 0;
        detourT = 0;
        dart = 0;
        hover = 0;
    }

    /**
     * A null prediction leaves any current aim in place. A new aim cancels hole-waiting and
     * cutoff, so intercept and park never fight over the same dweller.
     */
    private void aimAt(Vec3 at, int ticks) {
        if (at == null) {
            return;
        }
        aim = at;
        aimT = ticks;
        spot = null;
        hole = null;
        cut = false;
    }

    /** Returns true when one of the tactics took over movement this tick. */
    public static boolean chase(CaveDwellerEntity d) {
        // chase and stalk differ only in the flag passed to steer, which picks weapon counters or
        // a cutoff as the last option.
        return d.m_5448_() instanceof Player p && Utils.isValidPlayer(p) && of(d).steer(p, true);
    }

    public static boolean stalk(CaveDwellerEntity d) {
        return d.m_5448_() instanceof Player p && Utils.isValidPlayer(p) && of(d).steer(p, false);
    }

    /**
     * Without a Brain entry, or when not wounded, this returns false and the entity's own retreat
     * logic runs.
     */
    public static boolean retreat(CaveDwellerEntity d) {
        Brain b = all.get(d);
        return b != null && b.wounded && b.heal();
    }

    /**
     * Order matters: a running detour or wait beats every other tactic, and a wounded dweller
     * takes no tactic at all, leaving movement to retreat.
     */
    private boolean steer(Player p, boolean chasing) {
        ServerLevel lvl = (ServerLevel) d.f_19853_;

        if (wounded) {
            return false;
        }
        if (detour(lvl, p)) {
            return true;
        }
        if (intercept(p, chasing)) {
            return true;
        }
        if (hole(lvl, p)) {
            return true;
        }
        if (chasing) {
            return weapon(p);
        }
        // Cutoff needs a ServerPlayer for Routes; any other player returns false here.
        return p instanceof ServerPlayer sp && cutoff(lvl, sp);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onHurt(LivingHurtEvent e) {
        // LOW priority with the cancel check reads the damage after higher-priority handlers have
        // had their say.
        if (e.getEntity() instanceof CaveDwellerEntity d && d.f_19853_ instanceof ServerLevel && !e.isCanceled()) {
            float after = d.m_21223_() - e.getAmount();
            // Only non-lethal hits that leave health below 35% of max count. With max 20: health
            // 10 hit for 4 leaves 6, below 7, so it triggers; hit for 10 leaves 0 and is ignored;
            // a hit leaving 8 is ignored.
            if (after <= 0 || after >= d.m_21233_() * 0.35F) {
                return;
            }
            Brain b = of(d);
            // Only the first qualifying hit acts; later hits while wounded change nothing.
            if (b.wounded) {
                return;
            }
            b.clear();
            b.wounded = true;
            d.resumeStalk = true;
            d.setMood(Mood.RETREAT);
            if (d.m_5448_() instanceof Player p) {
                CompoundTag tag = p.getPersistentData();
                // Adds 2 to the player's grudge, capped at Grudge.CAP.
                tag.m_128405_(Grudge.KEY, Math.min(Grudge.CAP, tag.m_128451_(Grudge.KEY) + 2));
            }
        }
    }

    /**
     * Returns false without a target. At 85% of max health (17 of 20) it ends the retreat, adds
     * the speed boost and returns to STALK. Otherwise it holds still out of sight and restores 1
     * health every 10 ticks.
     */
    private boolean heal() {
        LivingEntity p = d.m_5448_();
        if (p == null) {
            return false;
        }

        if (d.m_21223_() >= d.m_21233_() * 0.85F) {
            wounded = false;
            d.pleaseStopMoving = false;
            d.boldness = 1F;
            d.resumeStalk = false;
            AttributeInstance spd = d.m_21051_(Attributes.f_22279_);
            if (spd != null && spd.m_22111_(angryId) == null) {
                spd.m_22118_(new AttributeModifier(angryId, "angry", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            d.setMood(Mood.STALK);
            return true;
        }

        // Seen, or within 14 blocks, it does not hold still and returns false, so the caller's
        // retreat movement takes over.
        if (d.targetSeesMe || d.m_20270_(p) < 14F) {
            d.pleaseStopMoving = false;
            return false;
        }

        d.m_21573_().m_26573_();
        d.pleaseStopMoving = true;
        d.m_20088_().m_135381_(CaveDwellerEntity.FLEEING_ACCESSOR, false);
        if (t % 10 == 0) {
            d.m_5634_(1F);
        }
        return true;
    }

    /**
     * Returns true while it controls movement. The trap scan along the current path runs every 10
     * ticks; a trap first triggers a side-step search and, failing that, a wait.
     */
    private boolean detour(ServerLevel lvl, Player p) {
        // A running detour keeps control while its path is not done; waiting then holds still for
        // waitT ticks and drops CHASE to STALK at the end.
        if (detourT > 0) {
            detourT--;
            if (!d.m_21573_().m_26571_()) {
                return true;
            }
            detourT = 0;
        }

        if (waitT > 0) {
            waitT--;
            d.m_21573_().m_26573_();
            d.m_21563_().m_24960_(p, 30, 30);
            if (waitT == 0 && d.mood == Mood.CHASE) {
                d.setMood(Mood.STALK);
            }
            return true;
        }

        if (t % 10 != 0) {
            return false;
        }
        BlockPos trap = Traps.onPath(lvl, d.m_21573_().m_26570_());
        if (trap == null) {
            return false;
        }

        // Horizontal direction from dweller to player; a near-zero value means they share a
        // column, and no side-step can be built.
        Vec3 dir = p.m_20182_().m_82546_(d.m_20182_()).m_82542_(1, 0, 1);
        if (dir.m_82556_() < 0.0001) {
            return false;
        }
        dir = dir.m_82541_();
        Vec3 perp = new Vec3(-dir.f_82481_, 0, dir.f_82479_);

        // Tries 4 goals in order: 4 blocks left and right of the trap, across the line to the
        // player, then 6 blocks. It takes the first whose path reaches its goal and crosses no
        // trap.
        for (double r : new double[] { 4, 6 }) {
            for (int s : new int[] { 1, -1 }) {
                BlockPos g = floor(lvl, new BlockPos(Vec3.m_82512_(trap).m_82549_(perp.m_82490_(s * r))));
                if (g == null) {
                    continue;
                }
                Path path = d.m_21573_().m_7864_(g, 0);
                if (path != null && path.m_77403_() && Traps.onPath(lvl, path) == null) {
                    d.m_21573_().m_26536_(path, 1);
                    detourT = 160;
                    return true;
                }
            }
        }

        // No trap-free side-step: stand still and face the player for 120 ticks.
        d.m_21573_().m_26573_();
        waitT = 120;
        return true;
    }

    /**
     * Holds control while an aim is live. Reaching within 2 blocks of the aim (squared distance
     * below 4) means waiting there; otherwise it re-paths every 10 ticks at speed 1.25.
     */
    private boolean intercept(Player p, boolean chasing) {
        if (aim == null) {
            return false;
        }
        double dist = d.m_20270_(p);
        // The aim ends when aimT runs out or the player is within 6 blocks; a stalking dweller
        // that gets that close switches to CHASE.
        if (--aimT <= 0 || dist < 6) {
            aim = null;
            if (!chasing && dist < 6) {
                d.setMood(Mood.CHASE);
            }
            return false;
        }
        if (d.m_20182_().m_82557_(aim) < 4) {
            d.m_21573_().m_26573_();
        } else if (t % 10 == 0 && !d.m_21573_().m_26519_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 1.25)) {
            aim = null;
            return false;
        }
        d.m_21563_().m_24960_(p, 30, 30);
        return true;
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        if (!(e.getEntity() instanceof ThrownEnderpearl pearl) || !(e.getLevel() instanceof ServerLevel lvl)) {
            return;
        }
        if (!(pearl.m_37282_() instanceof Player p)) {
            return;
        }

        Vec3 land = null;
        for (CaveDwellerEntity d : lvl.m_45976_(CaveDwellerEntity.class, p.m_20191_().m_82400_(64))) {
            if (d.m_5448_() != p) {
                continue;
            }
            if (Profile.raw(p, "pearl") >= learned) {
                // The flight is simulated once and shared by every dweller that needs it.
                if (land == null) {
                    land = trajectory(lvl, pearl);
                }
                of(d).aimAt(land, 200);
            }
            Digger.learn(p, "pearl", learned);
        }
    }

    /**
     * Steps the pearl up to 300 times, each step moving by velocity, then scaling velocity by 0.99
     * and subtracting 0.03 downward. On the first block hit it returns the center of the block
     * next to the struck face; it returns null on leaving the level bottom or running out of
     * steps.
     */
    private static Vec3 trajectory(Level lvl, ThrownEnderpearl e) {
        Vec3 pos = e.m_20182_();
        Vec3 vel = e.m_20184_();
        for (int i = 0; i < 300 && pos.f_82480_ > lvl.m_141937_(); i++) {
            Vec3 next = pos.m_82549_(vel);
            BlockHitResult hit = lvl.m_45547_(new ClipContext(pos, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos at = hit.m_82425_().m_121945_(hit.m_82434_());
                return Vec3.m_82539_(at);
            }
            pos = next;
            vel = vel.m_82490_(0.99).m_82520_(0, -0.03, 0);
        }
        return null;
    }

    /**
     * Scans down from the player's block at most 64 blocks, stopping at the level bottom; returns
     * the first block whose fluid matches the checked Fluids constant or that has a solid block
     * under it, else null.
     */
    private Vec3 landing(Player p) {
        BlockPos.MutableBlockPos m = p.m_20183_().m_122032_();
        for (int i = 0; i < 64 && m.m_123342_() > d.f_19853_.m_141937_(); i++) {
            if (d.f_19853_.m_6425_(m).m_192917_(Fluids.f_76193_)) {
                return Vec3.m_82539_(m);
            }
            if (!d.f_19853_.m_8055_(m.m_7495_()).m_60812_(d.f_19853_, m.m_7495_()).m_83281_()) {
                return Vec3.m_82539_(m);
            }
            m.m_122173_(Direction.DOWN);
        }
        return null;
    }

    /**
     * Predicts a vehicle's position from its horizontal velocity and ignores it below a squared
     * speed of 0.01. Lead time is dist / 0.4 clamped to 10..60: 12 blocks gives 30 ticks, 30
     * blocks gives 75 and so 60.
     */
    private Vec3 ahead(Entity v, double dist) {
        Vec3 vel = v.m_20184_().m_82542_(1, 0, 1);
        if (vel.m_82556_() < 0.01) {
            return null;
        }
        double ticks = Mth.m_14008_(dist / 0.4, 10, 60);
        BlockPos g = floor(d.f_19853_, new BlockPos(v.m_20182_().m_82549_(vel.m_82490_(ticks))));
        return g == null ? null : Vec3.m_82539_(g);
    }

    private boolean hole(ServerLevel lvl, Player p) {
        boolean holed = holed(lvl, p);

        if (hole == null) {
            // Starts only on a 20-tick beat, with the player enclosed, still for at least 40 ticks
            // and within 24 blocks, and only when waitSpot finds a hiding place.
            if (t % 20 != 0 || !holed || d.prey.stillTicks() < 40 || d.m_20270_(p) > 24) {
                return false;
            }
            BlockPos s = waitSpot(lvl, p);
            if (s == null) {
                return false;
            }
            hole = p.m_20183_();
            spot = s;
            cut = false;
            holdT = 0;
        }

        holdT++;

        // Ends as soon as the player is no longer enclosed or leaves 1.5 blocks of the recorded
        // hole; if the player is then within 12 blocks the dweller switches to CHASE.
        if (!holed || !p.m_20183_().m_123314_(hole, 1.5)) {
            spot = null;
            hole = null;
            d.pleaseStopMoving = false;
            d.boldness = 1F;
            if (d.m_20270_(p) < 12) {
                d.setMood(Mood.CHASE);
            }
            return false;
        }

        if (d.targetSeesMe && holdT % 20 == 0) {
            // seen while waiting: look for a new spot out of the player's sight
            BlockPos s = waitSpot(lvl, p);
            if (s != null) {
                spot = s;
            }
        }

        // Parks slowly at the spot, looking at the hole's center.
        park(spot, 0.6);
        d.m_21563_().m_24964_(Vec3.m_82512_(hole));
        return true;
    }

    private static boolean solid(Level lvl, BlockPos pos) {
        return !lvl.m_8055_(pos).m_60812_(lvl, pos).m_83281_();
    }

    /**
     * Counts sides where both the foot-level and head-level neighbours are solid: enclosed means
     * all 4 sides, or 3 sides with the block two above the feet solid.
     */
    private static boolean holed(Level lvl, Player p) {
        BlockPos f = p.m_20183_();
        int sides = 0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (solid(lvl, f.m_121945_(dir)) && solid(lvl, f.m_7494_().m_121945_(dir))) {
                sides++;
            }
        }
        return sides == 4 || (sides == 3 && solid(lvl, f.m_6630_(2)));
    }

    /**
     * Uses the first open side in horizontal order and aims two blocks out from it; with no open
     * side, the point two above the feet.
     */
    private BlockPos waitSpot(Level lvl, Player p) {
        BlockPos f = p.m_20183_();
        BlockPos open = f.m_6630_(2);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!solid(lvl, f.m_121945_(dir)) || !solid(lvl, f.m_7494_().m_121945_(dir))) {
                open = f.m_5484_(dir, 2);
                break;
            }
        }
        return Hiding.find(d, p, Vec3.m_82512_(open), 2, 6, 4, 16);
    }

    /**
     * Within 1.5 blocks the dweller stops and sets pleaseStopMoving. Further away it re-paths when
     * holdT % 20 == 1, which is the first hold, or when navigation is done.
     */
    private void park(BlockPos at, double speed) {
        // Within 1.5 blocks the dweller stops and sets pleaseStopMoving; further away it re-paths
        // every 20 holds or when its navigation is done.
        if (d.m_20183_().m_123314_(at, 1.5)) {
            d.m_21573_().m_26573_();
            d.pleaseStopMoving = true;
        } else {
            d.pleaseStopMoving = false;
            if (holdT % 20 == 1 || d.m_21573_().m_26571_()) {
                d.m_21573_().m_26519_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, speed);
            }
        }
    }

    private boolean cutoff(ServerLevel lvl, ServerPlayer p) {
        // An active cutoff breaks off into CHASE when the player comes within 7 blocks of the spot
        // or sees the dweller, and quietly gives up after 900 holds.
        if (cut && spot != null) {
            holdT++;
            double dp = p.m_20182_().m_82554_(Vec3.m_82512_(spot));
            if (dp < 7 || d.targetSeesMe) {
                spot = null;
                cut = false;
                d.pleaseStopMoving = false;
                d.boldness = 1F;
                d.setMood(Mood.CHASE);
                return false;
            }
            if (holdT > 900) {
                spot = null;
                cut = false;
                d.pleaseStopMoving = false;
                return false;
            }
            park(spot, 1.0);
            d.m_21563_().m_24960_(p, 30, 30);
            return true;
        }

        // A new cutoff is tried only on a 20-tick beat, off cooldown, unseen by anyone and while
        // the prey is moving.
        if (cutCd > 0 || t % 20 != 0 || d.seenByAnyone || !d.prey.isMoving()) {
            return false;
        }

        if (lvl.m_45527_(p.m_20183_())) {
            return false;
        }
        double dist = d.m_20270_(p);
        // Only for players between 10 and 48 blocks away whose exit is at least 16 blocks off
        // horizontally (squared 256) and whose heading has a dot product of at least 0.4 with the
        // direction to that exit.
        if (dist < 10 || dist > 48) {
            return false;
        }

        BlockPos exit = Routes.exitFor(p);
        if (exit == null) {
            return false;
        }

        Vec3 toExit = Vec3.m_82512_(exit).m_82546_(p.m_20182_()).m_82542_(1, 0, 1);
        if (toExit.m_82556_() < 256) {
            return false;
        }
        toExit = toExit.m_82541_();
        if (d.prey.heading().m_82526_(toExit) < 0.4) {
            return false;
        }

        BlockPos c = Routes.choke(p, lvl, exit, toExit);
        if (c == null) {
            // A failed choke point or path waits 200 ticks; a started cutoff waits 1200 before the
            // next one.
            cutCd = 200;
            return false;
        }

        Path path = d.m_21573_().m_7864_(c, 0);
        if (path == null || !path.m_77403_()) {
            cutCd = 200;
            return false;
        }

        spot = c;
        cut = true;
        holdT = 0;
        cutCd = 1200;
        d.m_21573_().m_26536_(path, 1);
        return true;
    }

    /** Picks a counter to the weapon the player holds; returns false when none fits. */
    private boolean weapon(Player p) {
        // Any counter needs the player within 20 blocks and in the m_142582_ check; otherwise the
        // bait counters reset.
        double dist = d.m_20270_(p);
        if (dist > 20 || !d.m_142582_(p)) {
            dart = 0;
            hover = 0;
            return false;
        }

        Item main = p.m_21205_().m_41720_();
        // Shield counts when raised, or within 8 blocks when held in either hand; bow counts while
        // drawing one or when holding one beyond 6 blocks.
        boolean shield = p.m_21254_() || (dist < 8
                && (main instanceof ShieldItem || p.m_21206_().m_41720_() instanceof ShieldItem));
        boolean bow = (p.m_6117_() && p.m_21211_().m_41720_() instanceof ProjectileWeaponItem)
                || (main instanceof ProjectileWeaponItem && dist > 6);
        boolean blade = main instanceof SwordItem || main instanceof AxeItem || main instanceof TridentItem;

        // Precedence is ranged weapon, then shield, then blade; with none the bait counters reset
        // and false lets normal movement run.
        if (bow && dist > 4) {
            return zigzag(p);
        }
        if (shield) {
            return flank(p);
        }
        if (blade && dist < 6.5) {
            return bait(p);
        }
        dart = 0;
        hover = 0;
        return false;
    }

    private Vec3 flat(Vec3 v) {
        Vec3 f = v.m_82542_(1, 0, 1);
        return f.m_82556_() < 0.0001 ? new Vec3(1, 0, 0) : f.m_82541_();
    }

    /**
     * Compares squared distance with (4 * dweller width)^2 plus the player's width: width 0.6
     * gives 5.76 + 0.6 = 6.36, about 2.5 blocks.
     */
    private boolean reach(Player p) {
        double w = d.m_20205_() * 4;
        return d.m_20280_(p) <= w * w + p.m_20205_();
    }

    /**
     * At most one swing every 20 ticks, and only in reach.
     */
    private void hit(Player p) {
        if (atkCd > 0 || !reach(p)) {
            return;
        }
        atkCd = 20;
        d.m_6674_(InteractionHand.MAIN_HAND);
        d.m_7327_(p);
    }

    /**
     * Behind the shield (dot below -0.25 with the player's look) it rushes and strikes. Otherwise
     * it circles at radius 3.2, turning at most 55 degrees per waypoint toward the player's back:
     * a 90-degree gap moves 55, a 30-degree gap moves 30.
     */
    private boolean flank(Player p) {
        Vec3 look = flat(p.m_20154_());
        Vec3 rel = flat(d.m_20182_().m_82546_(p.m_20182_()));
        d.m_21563_().m_24960_(p, 90, 90);

        if (rel.m_82526_(look) < -0.25) {
            if (t % 5 == 0) {
                d.m_21573_().m_5624_(p, 1.2);
            }
            hit(p);
            return true;
        }

        double ang = Math.atan2(rel.f_82481_, rel.f_82479_);
        double back = Math.atan2(-look.f_82481_, -look.f_82479_);
        double diff = Mth.m_14175_(Math.toDegrees(back - ang));
        double step = Math.toRadians(Math.signum(diff) * Math.min(Math.abs(diff), 55));
        Vec3 wp = p.m_20182_().m_82520_(Math.cos(ang + step) * 3.2, 0, Math.sin(ang + step) * 3.2);
        if (t % 5 == 0) {
            d.m_21573_().m_26519_(wp.f_82479_, p.m_20186_(), wp.f_82481_, 1.3);
        }
        return true;
    }

    /**
     * Keeps the current leg until its timer runs out or navigation finishes, then flips side for
     * 12 or more ticks. Both candidates lie 4 blocks toward the player and 3 to a side; it takes
     * the other side only when the current one is visible and that one is not.
     */
    private boolean zigzag(Player p) {
        d.m_21563_().m_24960_(p, 90, 90);
        if (--sideT > 0 && !d.m_21573_().m_26571_()) {
            return true;
        }
        side = -side;
        sideT = 12 + d.m_217043_().m_188503_(10);

        Vec3 to = flat(p.m_20182_().m_82546_(d.m_20182_()));
        Vec3 perp = new Vec3(-to.f_82481_, 0, to.f_82479_);
        Vec3 a = d.m_20182_().m_82549_(to.m_82490_(4)).m_82549_(perp.m_82490_(side * 3));
        Vec3 b = d.m_20182_().m_82549_(to.m_82490_(4)).m_82549_(perp.m_82490_(-side * 3));
        Vec3 go = Hiding.canSee(p, a.m_82520_(0, 1, 0)) && !Hiding.canSee(p, b.m_82520_(0, 1, 0)) ? b : a;
        d.m_21573_().m_26519_(go.f_82479_, go.f_82480_, go.f_82481_, 1.35);
        return true;
    }

    /**
     * Circles at 4.2 blocks, offset 0.3 radians toward side and re-pathed every 6 ticks. When the
     * player's f_20911_ flag is set, or after 160 hover ticks, it lunges for 15 ticks, chasing at
     * 1.4 and striking whenever in reach.
     */
    private boolean bait(Player p) {
        d.m_21563_().m_24960_(p, 90, 90);

        if (dart > 0) {
            dart--;
            if (t % 3 == 0) {
                d.m_21573_().m_5624_(p, 1.4);
            }
            hit(p);
            return true;
        }

        if (p.f_20911_ || ++hover > 160) {
            dart = 15;
            hover = 0;
            return true;
        }

        if (t % 30 == 0) {
            side = d.m_217043_().m_188499_() ? 1 : -1;
        }
        Vec3 rel = flat(d.m_20182_().m_82546_(p.m_20182_()));
        double ang = Math.atan2(rel.f_82481_, rel.f_82479_) + 0.3 * side;
        Vec3 wp = p.m_20182_().m_82520_(Math.cos(ang) * 4.2, 0, Math.sin(ang) * 4.2);
        if (t % 6 == 0) {
            d.m_21573_().m_26519_(wp.f_82479_, p.m_20186_(), wp.f_82481_, 1.1);
        }
        return true;
    }

    /**
     * Scans from 3 above down to 6 below and returns the first standable block, else null.
     */
    private static BlockPos floor(Level lvl, BlockPos at) {
        for (int dy = 3; dy >= -6; dy--) {
            BlockPos pos = at.m_6630_(dy);
            if (Hiding.standable(lvl, pos)) {
                return pos;
            }
        }
        return null;
    }
}
