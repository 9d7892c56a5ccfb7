/*
 * Runs dweller mode on the server, keeping a PlayerState per dweller in STATES next to the shared
 * Dwellers.ACTIVE set of UUIDs. set() is the one path that adds or drops both for toggles and
 * logins, while logout drops them directly. At each server tick end, step() runs for every stored
 * state whose player is online and alive: it reapplies attribute modifiers, counts down cooldowns
 * and plays step, breath, chase and ambient sounds. action() handles client buttons, and the mode
 * flag lives in persistent player data, which clone copies on respawn and login reads back.
 */
package de.tormedor.cave_dweller.dweller;

import de.tormedor.cave_dweller.network.CaveSound;
import de.tormedor.cave_dweller.network.NetworkHandler;
import de.tormedor.cave_dweller.registry.ModSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side behaviour for players in dweller mode: toggling, per-tick buffs and sounds, the
 * scream, sniff and night vision actions, and persisting the mode across login and respawn.
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public class DwellerServer {
    /**
     * SAVED names a compound tag inside the player's persistent data, and KEY is the boolean mode
     * flag inside it.
     */
    private static final String SAVED = "PlayerPersisted";
    private static final String KEY = "cave_dweller_mode";

    /**
     * Fixed UUIDs let mod() find and remove exactly these modifiers; SPD and RUN act on the same
     * attribute, so separate ids let both stack while sprinting.
     */
    private static final UUID SPD = UUID.fromString("5b1d3c52-2f0e-4e57-9a38-0a8f6f1d7c01");
    private static final UUID RUN = UUID.fromString("5b1d3c52-2f0e-4e57-9a38-0a8f6f1d7c02");
    private static final UUID ATK = UUID.fromString("5b1d3c52-2f0e-4e57-9a38-0a8f6f1d7c03");
    private static final UUID HP = UUID.fromString("5b1d3c52-2f0e-4e57-9a38-0a8f6f1d7c04");

    // Ticks before the next chase track is played, one entry per CHASE sound
    private static final int[] CHASE_LEN = { 211, 180, 231, 477 };

    /**
     * Sound pools drawn uniformly by pick(); CHASE, CLOSE and FAR are indexed directly, CHASE
     * alongside CHASE_LEN and CLOSE alongside FAR with one shared index.
     */
    private static final List<Supplier<SoundEvent>> STALK_STEP = List.of(ModSounds.STALK_STEP_1, ModSounds.STALK_STEP_2, ModSounds.STALK_STEP_3);
    private static final List<Supplier<SoundEvent>> STEP = List.of(ModSounds.CHASE_STEP_1, ModSounds.CHASE_STEP_2, ModSounds.CHASE_STEP_3, ModSounds.CHASE_STEP_4);
    private static final List<Supplier<SoundEvent>> BREATH = List.of(ModSounds.STALK_BREATH_1, ModSounds.STALK_BREATH_2, ModSounds.STALK_BREATH_3);
    private static final List<Supplier<SoundEvent>> CHASE = List.of(ModSounds.CHASE_1, ModSounds.CHASE_2, ModSounds.CHASE_3, ModSounds.CHASE_4);
    private static final List<Supplier<SoundEvent>> NOISE = List.of(ModSounds.CAVENOISE_1, ModSounds.CAVENOISE_2, ModSounds.CAVENOISE_3, ModSounds.CAVENOISE_4);
    private static final List<Supplier<SoundEvent>> CLOSE = List.of(ModSounds.SCREAM_CLOSE_1, ModSounds.SCREAM_CLOSE_2, ModSounds.SCREAM_CLOSE_3, ModSounds.SCREAM_CLOSE_4);
    private static final List<Supplier<SoundEvent>> FAR = List.of(ModSounds.SCREAM_FAR_1, ModSounds.SCREAM_FAR_2, ModSounds.SCREAM_FAR_3, ModSounds.SCREAM_FAR_4);
    private static final List<Supplier<SoundEvent>> HURT = List.of(ModSounds.DWELLER_HURT_1, ModSounds.DWELLER_HURT_2, ModSounds.DWELLER_HURT_3, ModSounds.DWELLER_HURT_4);

    /**
     * Per-dweller counters, mostly in ticks; player stays null until the first step() and is
     * compared by identity to notice a new entity after respawn. The first ambient noise comes
     * after 200 ticks, the first breath after 60.
     */
    private static class PlayerState {
        ServerPlayer player;
        Vec3 last;
        double walked;
        int noise = 200;
        int breath = 60;
        int chase;
        int scream;
        int sniff;
        boolean chasing;
        boolean nightVision;
        boolean heal;
    }

    /**
     * Keyed by player UUID; an entry is removed only by set(false) or logout, so dead or absent
     * players keep theirs.
     */
    private static final Map<UUID, PlayerState> STATES = new HashMap<>();

    /**
     * The new mode is the opposite of current ACTIVE membership, and it is also returned to the
     * caller.
     */
    public static boolean toggle(ServerPlayer player) {
        boolean on = !Dwellers.ACTIVE.contains(player.m_20148_());
        set(player, on);

        return on;
    }

    /**
     * Turning on always installs a fresh PlayerState, even for a player already on, as at login,
     * resetting all cooldowns and the night vision toggle.
     */
    private static void set(ServerPlayer player, boolean on) {
        UUID id = player.m_20148_();

        if (on) {
            Dwellers.ACTIVE.add(id);
            STATES.put(id, new PlayerState());
            player.m_5661_(Component.m_237113_("V scream, B sniff"), true);
        } else {
            Dwellers.ACTIVE.remove(id);
            STATES.remove(id);
            clean(player);
        }

        // The flag is written into the SAVED sub-tag and that tag is put back under SAVED, so it
        // is stored even when no SAVED tag existed before.
        CompoundTag persist = player.getPersistentData();
        CompoundTag tag = persist.m_128469_(SAVED);
        tag.m_128379_(KEY, on);
        persist.m_128365_(SAVED, tag);
        // Every client is told the new mode, not just this player.
        DwellerNet.CH.send(PacketDistributor.ALL.noArg(), new DwellerNet.State(id, on));
        player.m_6210_();
    }

    /**
     * Passing add=false removes each modifier if present; the value and operation are then
     * ignored.
     */
    private static void clean(ServerPlayer player) {
        mod(player, Attributes.f_22279_, SPD, 0D, AttributeModifier.Operation.MULTIPLY_TOTAL, false);
        mod(player, Attributes.f_22279_, RUN, 0D, AttributeModifier.Operation.MULTIPLY_TOTAL, false);
        mod(player, Attributes.f_22281_, ATK, 0D, AttributeModifier.Operation.ADDITION, false);
        mod(player, Attributes.f_22276_, HP, 0D, AttributeModifier.Operation.ADDITION, false);

        // Removing the HP bonus lowers the maximum, so health above it is clamped down.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }

        // Removes the same effect that night vision grants, whether or not the toggle was on.
        player.m_21195_(MobEffects.f_19611_);
        player.m_20225_(false);
    }

    /**
     * Adds only when absent and removes only when present, so repeated calls each tick change
     * nothing; an existing modifier with the same UUID is kept as is, so a new value takes effect
     * only after removal. A missing attribute instance makes this a no-op.
     */
    private static void mod(ServerPlayer player, Attribute attribute, UUID uuid, double value, AttributeModifier.Operation operation, boolean add) {
        AttributeInstance inst = player.m_21051_(attribute);

        if (inst == null) {
            return;
        }

        boolean has = inst.m_22111_(uuid) != null;

        if (add && !has) {
            inst.m_22118_(new AttributeModifier(uuid, "dweller", value, operation));
        } else if (!add && has) {
            inst.m_22120_(uuid);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase of each server tick is used, and the loop is skipped when no dweller
        // exists.
        if (event.phase != TickEvent.Phase.END || STATES.isEmpty()) {
            return;
        }

        // Players not found online or not alive are skipped but keep their state.
        for (Map.Entry<UUID, PlayerState> entry : STATES.entrySet()) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());

            if (player != null && player.m_6084_()) {
                step(player, entry.getValue());
            }
        }
    }

    /**
     * One tick of dweller behaviour; all countdowns here move by one per server tick.
     */
    private static void step(ServerPlayer player, PlayerState st) {
        RandomSource rand = player.m_217043_();

        // First tick after set() or after a new player entity appears: last is reset so the
        // distance check does not see a jump, and heal is queued.
        if (st.player != player) {
            st.player = player;
            st.last = player.m_20182_();
            player.m_20225_(true);
            player.m_6210_();
            st.heal = true;
        }

        boolean sneak = player.m_6047_();
        boolean sprint = player.m_20142_() && !sneak;

        // RUN is present only while sprinting and removed otherwise; MULTIPLY_TOTAL multiplies, so
        // sprinting speed is base × 1.10 × 1.15, about 1.265 × base.
        mod(player, Attributes.f_22279_, SPD, 0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL, true);
        mod(player, Attributes.f_22279_, RUN, 0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL, sprint);
        mod(player, Attributes.f_22281_, ATK, 6D, AttributeModifier.Operation.ADDITION, true);
        mod(player, Attributes.f_22276_, HP, 40D, AttributeModifier.Operation.ADDITION, true);

        // Runs after the HP bonus is added, so health fills to the raised maximum.
        if (st.heal) {
            st.heal = false;
            player.m_21153_(player.m_21233_());
        }

        // Checked when that counter is a multiple of 40; the effect is renewed to 600 only when
        // missing or under 400, so it does not run out while the toggle is on.
        if (st.nightVision && player.f_19797_ % 40 == 0) {
            MobEffectInstance eff = player.m_21124_(MobEffects.f_19611_);

            if (eff == null || eff.m_19557_() < 400) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, false, false));
            }
        }

        if (st.scream > 0) {
            st.scream--;
        }
        if (st.sniff > 0) {
            st.sniff--;
        }

        // dist is the squared horizontal move this tick; under 4 means under 2 blocks, so larger
        // jumps such as teleports add no step distance.
        Vec3 pos = player.m_20182_();
        double dx = pos.f_82479_ - st.last.f_82479_;
        double dz = pos.f_82481_ - st.last.f_82481_;
        st.last = pos;
        double dist = dx * dx + dz * dz;

        if (player.m_20096_() && !player.m_20072_() && dist < 4) {
            // walked builds up over ticks and is reset only when a step sound fires; sprinting,
            // for example, fires one after 1.9 blocks.
            st.walked += Math.sqrt(dist);
            double threshold = sneak ? 1.1 : sprint ? 1.9 : 1.4;

            if (st.walked >= threshold) {
                st.walked = 0;

                if (sneak) {
                    play(player, pick(STALK_STEP, rand), 0.25F, 0.9F + rand.m_188501_() * 0.2F);
                } else {
                    play(player, pick(STEP, rand), sprint ? 1F : 0.55F, 1F);
                }
            }
        }

        // breath counts down only while sneaking, then restarts at 80 to 179 ticks.
        if (sneak && --st.breath <= 0) {
            play(player, pick(BREATH, rand), 0.5F, 1F);
            st.breath = 80 + rand.m_188503_(100);
        }

        // A chase needs sprinting and a prey within 40 blocks.
        Player prey = sprint ? nearestPrey(player, 40D) : null;

        if (prey != null) {
            // On a new chase only the prey gets the stinger; chase is set to 0 so the decrement
            // below gives -1 and a chase track plays at once.
            if (!st.chasing) {
                st.chasing = true;
                st.chase = 0;
                send((ServerPlayer) prey, ModSounds.STINGER.get(), prey.m_20183_(), 1F, 1F);
            }

            if (--st.chase <= 0) {
                int index = rand.m_188503_(CHASE.size());
                play(player, CHASE.get(index).get(), 3F, 1F);
                // The next track waits the listed length of the one just chosen, e.g. index 3
                // waits 477 ticks.
                st.chase = CHASE_LEN[index];
            }
        } else {
            st.chasing = false;
            st.chase = 0;
        }

        // After the first 200 ticks, ambient noise repeats every 500 to 1099 ticks.
        if (--st.noise <= 0) {
            st.noise = 500 + rand.m_188503_(600);
            ambient(player, rand);
        }
    }

    /**
     * The dweller hears the noise at its own block; each other player within 48 blocks, compared
     * squared against 2304, hears it at a random point 10 to 16 blocks away at their own height.
     */
    private static void ambient(ServerPlayer player, RandomSource rand) {
        SoundEvent sound = pick(NOISE, rand);
        send(player, sound, player.m_20183_(), 1.2F, 1F);

        for (Player other : player.m_9236_().m_6907_()) {
            if (other == player || other.m_20280_(player) > 48 * 48D) {
                continue;
            }

            double angle = rand.m_188500_() * Math.PI * 2D;
            double distance = 10 + rand.m_188503_(7);
            BlockPos pos = new BlockPos(other.m_20185_() + Math.cos(angle) * distance, other.m_20186_(), other.m_20189_() + Math.sin(angle) * distance);
            send((ServerPlayer) other, sound, pos, 2F, 1F);
        }
    }

    /**
     * button 0 screams, 1 sniffs and 127 toggles night vision. Other values, or a player not in
     * STATES, do nothing.
     */
    public static void action(ServerPlayer player, int button) {
        // Players not in dweller mode have no state and are ignored.
        PlayerState st = STATES.get(player.m_20148_());

        if (st == null || !player.m_6084_()) {
            return;
        }

        RandomSource rand = player.m_217043_();

        // Scream cooldown is 120 ticks, counted down in step(); one index picks matching CLOSE and
        // FAR sounds.
        if (button == 0 && st.scream <= 0) {
            st.scream = 120;
            int index = rand.m_188503_(4);
            play(player, CLOSE.get(index).get(), 3F, 0.92F + rand.m_188501_() * 0.16F);

            for (Player other : player.m_9236_().m_6907_()) {
                double distance = other.m_20270_(player);

                // Only players more than 48 and less than 110 blocks away get the far scream; this
                // distance is not squared, unlike the other checks.
                if (other == player || distance <= 48 || distance >= 110) {
                    continue;
                }

                // The far scream is placed 20 blocks from the listener toward the dweller, e.g. a
                // listener 80 blocks east hears it 20 blocks west of themselves.
                Vec3 dir = player.m_20182_().m_82546_(other.m_20182_()).m_82541_();
                Vec3 spot = other.m_20182_().m_82549_(dir.m_82490_(20));
                send((ServerPlayer) other, FAR.get(index).get(), new BlockPos(spot), 1.8F, 1F);
            }

            emote(player, 1, 40);
        } else if (button == 1 && st.sniff <= 0) {
            // Sniff cooldown is 200 ticks; entity ids of prey within 64 blocks go only to the
            // sniffer with a 120 duration.
            st.sniff = 200;
            play(player, pick(BREATH, rand), 0.8F, 0.8F);
            emote(player, 2, 50);

            int[] targets = player.m_9236_().m_6907_().stream().filter(other -> isPrey(player, other) && other.m_20280_(player) <= 64 * 64D).mapToInt(Entity::m_19879_).toArray();

            DwellerNet.CH.send(PacketDistributor.PLAYER.with(() -> player), new DwellerNet.Sniff(targets, 120));
            player.m_5661_(Component.m_237113_(targets.length == 0 ? "Nobody nearby" : targets.length + " nearby"), true);
        } else if (button == 127) {
            st.nightVision = !st.nightVision;

            if (st.nightVision) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, false, false));
            } else {
                player.m_21195_(MobEffects.f_19611_);
            }

            player.m_5661_(Component.m_237113_(st.nightVision ? "Night vision on" : "Night vision off"), true);
        }
    }

    /**
     * Excludes the dweller itself, players that are not alive or for which m_5833_ is true, and
     * other dwellers.
     */
    private static boolean isPrey(ServerPlayer player, Player other) {
        return other != player && other.m_6084_() && !other.m_5833_() && !Dwellers.is(other);
    }

    /**
     * best starts at max squared, so only players within max count; the strict comparison keeps
     * the first found on equal distances.
     */
    private static Player nearestPrey(ServerPlayer player, double max) {
        Player result = null;
        double best = max * max;

        for (Player other : player.m_9236_().m_6907_()) {
            double distance = other.m_20280_(player);

            if (distance >= best || !isPrey(player, other)) {
                continue;
            }

            best = distance;
            result = other;
        }

        return result;
    }

    /**
     * Sent to clients tracking the dweller and to the dweller itself.
     */
    private static void emote(ServerPlayer player, int kind, int time) {
        DwellerNet.CH.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new DwellerNet.Emote(player.m_20148_(), (byte) kind, time));
    }

    /**
     * A world sound at the dweller's position in the HOSTILE category, unlike send(), which
     * reaches one client at any position.
     */
    private static void play(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * Only the sound's id, position, volume and pitch go to this one player.
     */
    private static void send(ServerPlayer player, SoundEvent sound, BlockPos pos, float volume, float pitch) {
        ResourceLocation id = sound.m_11660_();
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CaveSound(id, pos, volume, pitch));
    }

    private static SoundEvent pick(List<Supplier<SoundEvent>> list, RandomSource rand) {
        return list.get(rand.m_188503_(list.size())).get();
    }

    @SubscribeEvent
    public static void hurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && Dwellers.is(player)) {
            play(player, pick(HURT, player.m_217043_()), 2F, 1F);
        }
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && Dwellers.is(player)) {
            play(player, ModSounds.DWELLER_DEATH.get(), 2F, 1F);
        }
    }

    /**
     * Dwellers.is is false for non-players, so only dweller players lose their fall event.
     */
    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        if (Dwellers.is(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // A newcomer first learns every current dweller, then its own saved mode is restored
        // through set(), which broadcasts to all.
        for (UUID id : Dwellers.ACTIVE) {
            DwellerNet.CH.send(PacketDistributor.PLAYER.with(() -> player), new DwellerNet.State(id, true));
        }

        if (player.getPersistentData().m_128469_(SAVED).m_128471_(KEY)) {
            set(player, true);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The saved flag is left untouched, so the mode comes back on the next login.
        if (Dwellers.ACTIVE.remove(player.m_20148_())) {
            STATES.remove(player.m_20148_());
            clean(player);
            DwellerNet.CH.send(PacketDistributor.ALL.noArg(), new DwellerNet.State(player.m_20148_(), false));
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // Copies the SAVED tag to the new player entity when it is not empty; STATES is keyed by
        // UUID, so step() then adopts the new entity.
        CompoundTag tag = event.getOriginal().getPersistentData().m_128469_(SAVED);

        if (!tag.m_128456_()) {
            event.getEntity().getPersistentData().m_128365_(SAVED, tag.m_6426_());
        }
    }
}
