/*
 * Runs a scripted kill in which a cave dweller catches a player or Steve whose damage from it
 * would be lethal, carries it as a passenger along a fixed tick timeline, then drops it and
 * finishes it. On the server, onDamage creates a Grab keyed by the dweller's id, onTick advances
 * its tick counter and locks the dweller's facing, and at DROP it dismounts, moves and kills the
 * victim with a RipSource hit that the attack and damage handlers let through. On the client,
 * place poses the victim each tick from KillFrames rows, using the time since the dweller's
 * animation was first seen, and stamps the lying, legless and headless maps. It also replays sound
 * cues, and bleed turns the legAt and ripAt stamps into particle gushes. All shared state sits in
 * static maps keyed by entity id.
 */
package de.tormedor.cave_dweller.kill;

import com.mojang.math.Vector3f;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.steve.Steve;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class Rip {
    public static final String ANIM = "animation.cave_dweller.kill";

    /* Timeline */
    public static final int SLAM = 18;
    /**
     * Ticks on the kill timeline: the victim lies from SLAM, the legs go at LEGS, the head at RIP,
     * the server releases at DROP, and animating keeps running until LEN plus 2 ticks.
     */
    public static final int LEGS = 70;
    public static final int TOSS = 76;
    public static final int RIP = 90;
    public static final int DROP = 100;
    public static final int LEN = 106;

    /**
     * Active grabs, keyed by the dweller's id and not the victim's, so held is true for a dweller
     * that is mid-grab.
     */
    static final Map<Integer, Grab> grabs = new HashMap<>();
    /**
     * Tick on which each dweller's animation was first seen; age measures from it, and animating
     * clears it when the animation ends.
     */
    public static final Map<Integer, Long> seen = new HashMap<>();
    /**
     * These three hold the latest tick a victim was held past a stage, because place overwrites
     * them every tick.
     */
    public static final Map<Integer, Long> headless = new HashMap<>();
    public static final Map<Integer, Long> legless = new HashMap<>();
    public static final Map<Integer, Long> lying = new HashMap<>();
    static final Map<Integer, Integer> heard = new HashMap<>();
    /**
     * ripAt and legAt keep the first stamp only (putIfAbsent), so bleed times each gush from when
     * that stage began.
     */
    public static final Map<Integer, Long> ripAt = new HashMap<>();
    public static final Map<Integer, Long> legAt = new HashMap<>();
    /**
     * Victim's offset in the dweller's frame at grab time, which spot blends away from over the
     * first 5 ticks.
     */
    static final Map<Integer, float[]> blendFrom = new HashMap<>();
    /**
     * Victim ids whose landing thud has already played for the current ripAt stamp.
     */
    static final Set<Integer> landed = new HashSet<>();
    static final BlockParticleOption blood = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50330_.m_49966_());
    static final BlockParticleOption gore = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50451_.m_49966_());
    static final DustParticleOptions mist = new DustParticleOptions(new Vector3f(0.45f, 0, 0), 1.3f);
    static final DustParticleOptions drop = new DustParticleOptions(new Vector3f(0.3f, 0, 0), 0.8f);
    static final SoundEvent grabSnd = snd("kill_grab");
    static final SoundEvent ripSnd = snd("kill_rip");
    static final SoundEvent bleedSnd = snd("kill_bleed");
    static final SoundEvent stabSnd = snd("kill_stab");
    static final SoundEvent struggleSnd = snd("kill_struggle");
    static final SoundEvent legScream = snd("kill_legscream");
    static final SoundEvent finalScream = snd("kill_finalscream");
    static final SoundEvent growlSnd = snd("kill_growl");
    static final SoundEvent thudSnd = snd("kill_thud");
    static final SoundEvent[] sniffSnd = {snd("stalk_breath_1"), snd("stalk_breath_2"), snd("stalk_breath_3")};
    /**
     * Animation ticks that play a sniff; an entry's index picks which pair of sniffSnd sounds is
     * used.
     */
    static final int[] sniffs = {25, 29, 34, 40, 44, 49, 54};

    static SoundEvent snd(String name) {
        return new SoundEvent(new ResourceLocation("cave_dweller", name));
    }

    /**
     * Linearly interpolates between the row at the floor of time and the next row, with both
     * clamped to the table. For example, time 3.25 gives 25% of the way from row 3 to row 4. Past
     * the last row, i and j are both the last row, so that row is returned unchanged.
     */
    static float[] tab(float[][] table, float time) {
        int i = Mth.m_14045_((int) time, 0, table.length - 1);
        int j = Math.min(i + 1, table.length - 1);
        float f = Mth.m_14036_(time - i, 0f, 1f);
        float[] out = new float[table[i].length];

        for (int k = 0; k < out.length; k++) {
            out[k] = Mth.m_14179_(f, table[i][k], table[j][k]);
        }

        return out;
    }

    /**
     * While riding a dweller, the angle comes from column 3 of KillFrames.vic at the animation time.
     * Otherwise it is 90 for up to 300 ticks after the last lying stamp, then 0, and the stamp is
     * dropped.
     */
    public static float lie(LivingEntity entity, float partialTick) {
        if (entity.m_20202_() instanceof CaveDwellerEntity dweller) {
            // The animation time is fractional so the lying angle stays smooth between ticks.
            return tab(KillFrames.vic, age(dweller) + partialTick)[3];
        }

        Long at = lying.get(entity.m_19879_());

        if (at == null) {
            return 0f;
        }

        // A victim no longer held keeps lying for 300 ticks after the last tick place stamped it.
        if (entity.f_19853_.m_46467_() - at > 300) {
            lying.remove(entity.m_19879_());
            return 0f;
        }

        return 90f;
    }

    /**
     * Unit vector opposite the facing that `at` uses as forward: (sin r, 0, -cos r) against (-sin
     * r, cos r), taken from body yaw in radians.
     */
    static Vec3 back(LivingEntity entity) {
        float r = entity.f_20883_ * 0.017453292f;
        return new Vec3(Mth.m_14031_(r), 0, -Mth.m_14089_(r));
    }

    static Vec3 neck(LivingEntity entity) {
        // When lying, the neck is 1.4 blocks behind the feet at ground level rather than 83% of
        // the height up, so blood comes from where the head lies.
        if (lie(entity, 0f) > 45f) {
            return entity.m_20182_().m_82549_(back(entity).m_82490_(1.4)).m_82520_(0, 0.05, 0);
        }

        return entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.83f, 0);
    }

    static Vec3 hip(LivingEntity entity) {
        return entity.m_20182_().m_82549_(back(entity).m_82490_(0.7)).m_82520_(0, 0.05, 0);
    }

    /**
     * Each particle gets a random horizontal velocity in plus or minus out/2 and an upward speed
     * from 0.5 up to 1.5 times `up`.
     */
    static void spray(Level level, Vec3 pos, ParticleOptions particle, int count, double up, double out) {
        RandomSource random = level.f_46441_;

        for (int i = 0; i < count; i++) {
            level.m_7106_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, (random.m_188500_() - 0.5) * out, up * (0.5 + random.m_188500_()), (random.m_188500_() - 0.5) * out);
        }
    }

    /**
     * On the first tick there is a large burst. Until len, blood spurts on 3 of every 6 ticks and
     * fades with k. After that, a drip every 4th tick, with a one-in-three chance of extra blood.
     * For example, age 12 with len 32 gives k = 0.625, 12 % 6 = 0, and 3 particles rising at
     * 0.305.
     */
    static void gush(Level level, Vec3 pos, long age, int len) {
        if (age == 0) {
            spray(level, pos, mist, 30, 0.12, 0.5);
            spray(level, pos, blood, 26, 0.35, 0.6);
            spray(level, pos, gore, 10, 0.25, 0.5);
        } else if (age < len) {
            float k = 1f - (float) age / len;

            if (age % 6 < 3) {
                spray(level, pos, blood, Math.max(1, (int) (5 * k)), 0.18 + 0.2 * k, 0.15);
            }

            spray(level, pos, mist, 1, 0.03, 0.08);
        } else if (age % 4 == 0) {
            spray(level, pos, drop, 1, 0, 0.02);

            if (level.f_46441_.m_188503_(3) == 0) {
                spray(level, pos, blood, 1, 0.02, 0.05);
            }
        }
    }

    @SubscribeEvent
    public static void bleed(LivingEvent.LivingTickEvent event) {
        LivingEntity victim = event.getEntity();

        // Only the side where f_46443_ is set draws particles; onDamage and onTick return on that
        // side instead.
        if (!victim.f_19853_.f_46443_) {
            return;
        }

        Level level = victim.f_19853_;
        long now = level.m_46467_();
        Long legTime = legAt.get(victim.m_19879_());

        if (legTime != null) {
            long age = now - legTime;

            // Leg bleeding runs for 200 ticks from legAt: a 40-tick gush followed by drips. The
            // entry is then removed so the map does not grow.
            if (age > 200) {
                legAt.remove(victim.m_19879_());
            } else {
                gush(level, hip(victim), age, 40);
            }
        }

        Long at = ripAt.get(victim.m_19879_());

        if (at == null) {
            return;
        }

        long age = now - at;

        // Removing landed together with ripAt re-arms the thud for the victim's next kill.
        if (age > 160) {
            ripAt.remove(victim.m_19879_());
            landed.remove(victim.m_19879_());
            return;
        }

        // The thud waits 10 ticks so the victim has left the dweller. landed.add is true only the
        // first time, so the sound plays once per rip.
        if (age > 10 && !victim.m_20159_() && victim.m_20096_() && landed.add(victim.m_19879_())) {
            level.m_7785_(victim.m_20185_(), victim.m_20186_() + 0.2, victim.m_20189_(), thudSnd, SoundSource.HOSTILE, 0.8f, 0.95f + level.f_46441_.m_188501_() * 0.1f, false);
        }

        gush(level, neck(victim), age, 32);

        /* Blood dripping from the dweller's hand while the victim is still held */
        if (victim.m_20202_() instanceof CaveDwellerEntity dweller && age < 10) {
            // The hand frame index is RIP plus the age, capped at LEN so it stays inside
            // KillFrames.hand.
            Vec3 c = at(dweller, dweller.m_146908_(), KillFrames.hand[Math.min(RIP + (int) age, LEN)]);
            spray(level, c, blood, 2, 0, 0.06);

            if (age % 2 == 0) {
                spray(level, c, drop, 1, 0, 0.02);
            }
        }
    }

    /**
     * Cues every tick from the last one heard up to this one, so skipped ticks still play. For
     * example, last 16 and tick 19 cue 17, 18 and 19, including SLAM. A tick lower than last means
     * a new animation, so cues restart from 0.
     */
    public static void sounds(CaveDwellerEntity dweller, LivingEntity victim, int tick) {
        Integer last = heard.get(dweller.m_19879_());

        if (last == null || tick < last) {
            last = -1;
        }

        // A repeat of the same tick (for example place being called twice) plays nothing.
        if (tick == last) {
            return;
        }

        // heard is written before cueing, so place's SLAM check sees the old value only when it
        // runs before this call.
        heard.put(dweller.m_19879_(), tick);

        for (int k = last + 1; k <= tick; k++) {
            cue(dweller, victim, k);
        }
    }

    static void cue(CaveDwellerEntity dweller, LivingEntity victim, int tick) {
        Level level = dweller.f_19853_;

        switch (tick) {
            case 0 -> play(victim, grabSnd, 1f, 1f);
            case 1 -> {
                play(victim, stabSnd, 1f, 1f);
                Scream.start(victim, legScream, 1.4f);
            }
            case 6 -> play(victim, struggleSnd, 0.9f, 1f);
            // SLAM and LEGS are constants, so they can be used as case labels next to the literal
            // ticks.
            case SLAM -> {
                play(victim, thudSnd, 1.3f, 0.8f);
                play(victim, struggleSnd, 1f, 0.85f);
            }
            case LEGS -> {
                play(victim, ripSnd, 1.3f, 0.85f);
                Scream.start(victim, finalScream, 1.5f);
            }
            // Cutting the scream at RIP ends the final scream started at LEGS.
            case RIP -> {
                Scream.cut(victim);
                play(victim, ripSnd, 1.3f, 1f);
            }
            case 85 -> play(victim, struggleSnd, 1f, 1.25f);
            case 71, 91 -> play(victim, bleedSnd, 1f, 1f);
            case 23, 79 -> {
                // Growls come from the dweller's face position at that tick, so they sound from
                // its head and not from the victim.
                Vec3 pos = at(dweller, dweller.m_146908_(), KillFrames.face[tick]);
                level.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_, growlSnd, SoundSource.HOSTILE, 1.4f, tick == 23 ? 0.8f : 0.72f, false);
            }
            // Pitch varies by tick: 31 and 64 give 1.11, and 47 gives 1.17.
            case 31, 47, 64 -> play(victim, struggleSnd, 0.9f, 1.05f + tick % 3 * 0.06f);
        }

        for (int i = 0; i < sniffs.length; i++) {
            if (sniffs[i] != tick) {
                continue;
            }

            // Two breaths layer on each sniff tick. For example, tick 40 is index 3, giving
            // sniffSnd[0] and then sniffSnd[1] at a higher pitch.
            Vec3 pos = at(dweller, dweller.m_146908_(), KillFrames.face[tick]);
            level.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_, sniffSnd[i % 3], SoundSource.HOSTILE, 0.55f, 1.55f + level.f_46441_.m_188501_() * 0.15f, false);
            level.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_, sniffSnd[(i + 1) % 3], SoundSource.HOSTILE, 0.4f, 1.75f, false);
        }
    }

    static void play(LivingEntity victim, SoundEvent sound, float volume, float pitch) {
        victim.f_19853_.m_7785_(victim.m_20185_(), victim.m_20186_() + 0.3, victim.m_20189_(), sound, SoundSource.HOSTILE, volume, pitch, false);
    }

    public static boolean held(Entity entity) {
        // On the client only the grabs lookup applies. The rider check runs only where f_46443_ is
        // false.
        return grabs.containsKey(entity.m_19879_()) || !entity.f_19853_.f_46443_ && isHeld(entity);
    }

    static boolean isHeld(Entity victim) {
        // A victim counts as held only if it rides a dweller whose Grab names this exact entity.
        if (victim.m_20202_() instanceof CaveDwellerEntity dweller) {
            Grab grab = grabs.get(dweller.m_19879_());
            return grab != null && grab.victim == victim;
        }

        return false;
    }

    static boolean prey(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            // A ServerPlayer is prey only if both m_7500_ and m_5833_ return false; any other
            // entity qualifies only if it is a Steve.
            return !player.m_7500_() && !player.m_5833_();
        }

        return entity instanceof Steve;
    }

    static Vec3 at(Entity entity, float yaw, float fwd, float up, float side) {
        return at(entity.m_20182_(), yaw, fwd, up, side);
    }

    static Vec3 at(Entity entity, float yaw, float[] offsets) {
        return at(entity.m_20182_(), yaw, offsets[0], offsets[1], offsets[2]);
    }

    static Vec3 at(Vec3 origin, float yaw, float[] offsets) {
        return at(origin, yaw, offsets[0], offsets[1], offsets[2]);
    }

    /**
     * Converts offsets in the yaw frame to world space. The forward axis is (-sin r, cos r) and
     * the side axis is (-cos r, -sin r). For example, yaw 0, fwd 2, side 1 moves z by +2 and x by
     * -1.
     */
    static Vec3 at(Vec3 origin, float yaw, float fwd, float up, float side) {
        float r = yaw * 0.017453292f;
        double fx = -Mth.m_14031_(r);
        double fz = Mth.m_14089_(r);

        return new Vec3(origin.f_82479_ + fx * fwd - fz * side, origin.f_82480_ + up, origin.f_82481_ + fz * fwd + fx * side);
    }

    /**
     * The first call stamps seen and returns 0, so whichever caller first asks about a dweller
     * starts its animation clock.
     */
    public static int age(Entity entity) {
        long now = entity.f_19853_.m_46467_();
        Long start = seen.get(entity.m_19879_());

        if (start == null) {
            seen.put(entity.m_19879_(), now);
            return 0;
        }

        return (int) (now - start);
    }

    /**
     * The inverse of `at`: it projects the target's offset from the entity onto the forward and
     * side axes, plus the height difference, so at(entity, yaw, rel(...)) gives back the target.
     */
    static float[] rel(Entity entity, float yaw, Vec3 target) {
        float r = yaw * 0.017453292f;
        double fx = -Mth.m_14031_(r);
        double fz = Mth.m_14089_(r);
        double dx = target.f_82479_ - entity.m_20185_();
        double dz = target.f_82481_ - entity.m_20189_();

        return new float[]{(float) (dx * fx + dz * fz), (float) (target.f_82480_ - entity.m_20186_()), (float) (-dx * fz + dz * fx)};
    }

    static float faceYaw(Entity entity, Entity victim) {
        // Subtracting 90 degrees from atan2 of dz and dx makes the forward axis point at the
        // victim. For example, a victim due +x gives yaw -90, and forward becomes (1, 0).
        return (float) (Mth.m_14136_(victim.m_20189_() - entity.m_20189_(), victim.m_20185_() - entity.m_20185_()) * 57.2957763671875) - 90f;
    }

    static float[] spot(int time, float[] from) {
        float[] pose = KillFrames.vic[Mth.m_14045_(time, 0, LEN)];

        // Without a start offset, or from tick 5 on, the KillFrames row itself is returned.
        if (from == null || time >= 5) {
            return pose;
        }

        // Smoothstep over 5 ticks. At t = 2, k = 0.4 becomes 0.352, so the victim has moved about
        // a third of the way from its grab spot.
        float k = time / 5f;
        k = k * k * (3f - 2f * k);

        return new float[]{Mth.m_14179_(k, from[0], pose[0]), Mth.m_14179_(k, from[1], pose[1]), Mth.m_14179_(k, from[2], pose[2])};
    }

    /**
     * Moves the victim into the dweller's grip for the current tick; returns false if it is not held.
     */
    public static boolean place(CaveDwellerEntity dweller, LivingEntity victim) {
        int t;
        float yaw;
        float[] from;

        if (dweller.f_19853_.f_46443_) {
            if (victim.m_20202_() != dweller) {
                return false;
            }

            t = age(dweller);
            yaw = dweller.m_146908_();

            // The victim's start offset is captured once at the first client ticks, and dropped
            // after tick 7 because spot no longer uses it.
            if (t <= 1 && !blendFrom.containsKey(dweller.m_19879_())) {
                blendFrom.put(dweller.m_19879_(), rel(dweller, yaw, victim.m_20182_()));
            }

            if (t > 7) {
                blendFrom.remove(dweller.m_19879_());
            }

            from = blendFrom.get(dweller.m_19879_());
            long now = dweller.f_19853_.m_46467_();

            // These checks use >=, so every tick past a stage refreshes the stamps that lie and
            // bleed read.
            if (t >= SLAM) {
                lying.put(victim.m_19879_(), now);
            }

            if (t >= LEGS) {
                legless.put(victim.m_19879_(), now);
                legAt.putIfAbsent(victim.m_19879_(), now);
            }

            if (t >= RIP) {
                headless.put(victim.m_19879_(), now);
                ripAt.putIfAbsent(victim.m_19879_(), now);
            }

            if (t == 1) {
                spray(dweller.f_19853_, victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.6, 0), blood, 8, 0.1, 0.3);
            }

            // Once sounds has cued SLAM, heard is at least SLAM, so this dust and blood burst
            // happens once even if place runs again on that tick.
            if (t == SLAM && heard.getOrDefault(dweller.m_19879_(), -1) < SLAM) {
                Vec3 c = victim.m_20182_().m_82549_(back(victim).m_82490_(1.1));
                BlockState below = dweller.f_19853_.m_8055_(new BlockPos(c.f_82479_, victim.m_20186_() - 0.5, c.f_82481_));

                // Air below gives no block dust, only the blood.
                if (!below.m_60795_()) {
                    spray(dweller.f_19853_, c, new BlockParticleOption(ParticleTypes.f_123794_, below), 24, 0.15, 0.7);
                }

                spray(dweller.f_19853_, c.m_82520_(0, 0.2, 0), blood, 10, 0.15, 0.4);
            }

            sounds(dweller, victim, t);
        } else {
            // The server takes tick, yaw and start offset from the Grab that onTick advances, not
            // from the local clock.
            Grab grab = grabs.get(dweller.m_19879_());

            if (grab == null || grab.victim != victim) {
                return false;
            }

            t = grab.t;
            yaw = grab.yaw;
            from = grab.from;
        }

        float[] offset = spot(t, from);
        Vec3 pos = at(dweller, yaw, offset[0], offset[1], offset[2]);
        victim.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The victim is turned 180 degrees so it faces the dweller.
        victim.m_5618_(yaw + 180f);

        // Body yaw is always set. The other two rotations are skipped for a Player whose m_7578_
        // is true.
        if (!(victim instanceof Player player) || !player.m_7578_()) {
            victim.m_146922_(yaw + 180f);
            victim.m_5616_(yaw + 180f);
        }

        return true;
    }

    public static boolean animating(CaveDwellerEntity dweller) {
        // Any Player or Steve rider keeps the animation running and starts its clock if it has not
        // started yet.
        for (Entity e : dweller.m_20197_()) {
            if (e instanceof Player || e instanceof Steve) {
                age(dweller);
                return true;
            }
        }

        Long start = seen.get(dweller.m_19879_());

        if (start == null) {
            return false;
        }

        // After the rider is gone, the animation finishes its LEN plus 2 ticks. Then seen is
        // cleared so the next grab starts again at tick 0.
        if (dweller.f_19853_.m_46467_() - start < LEN + 2) {
            return true;
        }

        seen.remove(dweller.m_19879_());
        return false;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        // Highest priority cancels attacks on a held victim before other handlers act. The kill's
        // own RipSource is let through.
        if (isHeld(event.getEntity()) && !(event.getSource() instanceof RipSource)) {
            event.setCanceled(true);
        }
    }

    /**
     * Lowest priority means getAmount is the final value after other handlers, which the lethal
     * check needs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();

        if (victim.f_19853_.f_46443_ || event.getSource() instanceof RipSource) {
            return;
        }

        if (isHeld(victim)) {
            event.setCanceled(true);
            return;
        }

        if (!(event.getSource().m_7639_() instanceof CaveDwellerEntity dweller)) {
            return;
        }

        // A dead dweller, or one already keying a grab, cannot start another.
        if (!dweller.m_6084_() || held(dweller)) {
            return;
        }

        // The grab replaces only a hit that would kill: the amount is at least the victim's
        // current health, so the damage is cancelled and the victim survives to be carried.
        if (prey(victim) && event.getAmount() >= victim.m_21223_()) {
            event.setCanceled(true);

            // The victim leaves any current mount first so it can ride the dweller.
            if (victim.m_20159_()) {
                victim.m_8127_();
            }

            float yaw = faceYaw(dweller, victim);
            Grab grab = new Grab(victim, yaw);
            grab.from = rel(dweller, yaw, victim.m_20182_());
            // The Grab is stored before the victim mounts so that isHeld already holds once it is
            // riding.
            grabs.put(dweller.m_19879_(), grab);
            dweller.m_146922_(yaw);
            dweller.m_5618_(yaw);
            dweller.m_5616_(yaw);
            dweller.m_21573_().m_26573_();
            victim.m_7998_(dweller, true);
        }
    }

    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        // Only dismounts are handled, and only on the server, where grabs is filled.
        if (event.isMounting() || event.getLevel().f_46443_) {
            return;
        }

        if (event.getEntityBeingMounted() instanceof CaveDwellerEntity dweller) {
            Grab grab = grabs.get(dweller.m_19879_());

            // Dismounting is blocked while the grab is active and both entities are alive and not
            // removed, so only release paths that set letGo first can take the victim off.
            if (grab != null && !grab.letGo && dweller.m_6084_() && !dweller.m_213877_() && grab.victim.m_6084_() && !grab.victim.m_213877_()) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof CaveDwellerEntity dweller) || dweller.f_19853_.f_46443_) {
            return;
        }

        Grab grab = grabs.get(dweller.m_19879_());

        if (grab == null) {
            return;
        }

        LivingEntity victim = grab.victim;

        // The grab is abandoned if either entity dies, the victim is removed, or it rides
        // something else. letGo is set before dismounting so onMount does not cancel it.
        if (!dweller.m_6084_() || victim.m_213877_() || !victim.m_6084_() || victim.m_20202_() != dweller) {
            grab.letGo = true;

            if (victim.m_20202_() == dweller) {
                victim.m_8127_();
            }

            grabs.remove(dweller.m_19879_());
            return;
        }

        dweller.m_21573_().m_26573_();
        // Horizontal velocity is scaled by 0.55 each tick so the dweller slides to a stop while
        // holding; vertical motion is kept.
        dweller.m_20256_(dweller.m_20184_().m_82542_(0.55, 1, 0.55));
        dweller.m_146922_(grab.yaw);
        dweller.m_5618_(grab.yaw);
        dweller.m_5616_(grab.yaw);

        // t counts up from 0 once per tick, so the release comes DROP ticks after the grab.
        if (grab.t >= DROP) {
            grab.letGo = true;

            /* Move the victim to the drop spot before the kill. */
            float[] offset = spot(DROP, null);
            Vec3 pos = at(dweller, grab.yaw, offset[0], offset[1], offset[2]);
            victim.m_8127_();

            // A ServerPlayer is moved through its f_8906_ connection with the dweller-facing yaw;
            // other entities are set directly.
            if (victim instanceof ServerPlayer serverPlayer) {
                serverPlayer.f_8906_.m_9774_(pos.f_82479_, pos.f_82480_, pos.f_82481_, grab.yaw + 180f, serverPlayer.m_146909_());
            } else {
                victim.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }

            dropHead(dweller, victim, grab.yaw);
            /* Clear invulnerability so the final hit lands */
            victim.f_19802_ = 0;
            // Float.MAX_VALUE through RipSource gets past onAttack and onDamage and outweighs any
            // remaining health.
            victim.m_6469_(new RipSource(dweller), Float.MAX_VALUE);
            // Removing the grab here means held and isHeld turn false after the kill.
            grabs.remove(dweller.m_19879_());
            return;
        }

        grab.t++;
    }

    static void dropHead(CaveDwellerEntity dweller, LivingEntity victim, float yaw) {
        ItemStack head = new ItemStack(Items.f_42680_);

        // Only a Player gets the SkullOwner tag; other victims drop the untagged stack.
        if (victim instanceof Player player) {
            head.m_41784_().m_128365_("SkullOwner", NbtUtils.m_129230_(new CompoundTag(), player.m_36316_()));
        }

        Vec3 pos = at(dweller, yaw, KillFrames.hand[DROP]);
        ItemEntity item = new ItemEntity(dweller.f_19853_, pos.f_82479_, pos.f_82480_, pos.f_82481_, head);
        float r = yaw * 0.017453292f;
        // The item is tossed 0.06 along the dweller's forward axis and 0.05 upward.
        item.m_20334_(-Mth.m_14031_(r) * 0.06, 0.05, Mth.m_14089_(r) * 0.06);
        item.m_32060_();
        dweller.f_19853_.m_7967_(item);
    }

    /**
     * Server-side state for one grab. from is the victim's start offset for blending, t is the
     * ticks since the grab, and letGo lets onMount allow the dismount.
     */
    static class Grab {
        final LivingEntity victim;
        final float yaw;
        float[] from;
        int t;
        boolean letGo;

        Grab(LivingEntity victim, float yaw) {
            this.victim = victim;
            this.yaw = yaw;
        }
    }

    /**
     * Marks the kill hit by type, so onAttack and onDamage let it through.
     */
    static class RipSource extends EntityDamageSource {
        RipSource(Entity source) {
            super("cave_dweller_rip", source);
            m_19380_();
            m_19382_();
        }
    }
}
