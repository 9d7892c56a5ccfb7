package de.tormedor.cave_dweller.entities;

import de.tormedor.cave_dweller.adapt.AdaptGoal;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.entities.ai.Prey;
import de.tormedor.cave_dweller.entities.ai.Tricks;
import de.tormedor.cave_dweller.entities.goals.AmbushGoal;
import de.tormedor.cave_dweller.entities.goals.CaveDwellerBreakDoorGoal;
import de.tormedor.cave_dweller.entities.goals.CaveDwellerChaseGoal;
import de.tormedor.cave_dweller.entities.goals.CaveDwellerStrollGoal;
import de.tormedor.cave_dweller.entities.goals.FeedGoal;
import de.tormedor.cave_dweller.entities.goals.HuntTargetGoal;
import de.tormedor.cave_dweller.entities.goals.RetreatGoal;
import de.tormedor.cave_dweller.entities.goals.StalkGoal;
import de.tormedor.cave_dweller.network.CaveSound;
import de.tormedor.cave_dweller.network.NetworkHandler;
import de.tormedor.cave_dweller.registry.ModSounds;
import de.tormedor.cave_dweller.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * The Cave Dweller. Its goals are gated by {@link #mood}; each server tick it works out who can see
 * it, feeds the prey tracker and the sound tricks, and mirrors its state into synced data for the
 * client's animations and overlays.
 */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public class CaveDwellerEntity extends Monster implements IAnimatable {
    public static final EntityDataAccessor<Boolean> CRAWLING_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> SPOTTED_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> FLEEING_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135035_);
    /** Crouched (sneaking) pose while stalking or ambushing; the overlay shows it as crouching. */
    public static final EntityDataAccessor<Boolean> STALKING_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> SEEN_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Float> BOLD_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135029_);
    /** Entity id of the target, -1 for none. */
    public static final EntityDataAccessor<Integer> TARGET_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> MOOD_ACCESSOR = SynchedEntityData.m_135353_(CaveDwellerEntity.class, EntityDataSerializers.f_135028_);

    /** Starts or stops the stare sound on the client; the Fabric client sets it. */
    public static BiConsumer<CaveDwellerEntity, Boolean> clientStareAudio = (dweller, on) -> { };

    // Ticks before the next chase track may start, one entry per CHASE sound.
    private static final int[] CHASE_LEN = { 211, 180, 231, 477 };
    // A player sees the dweller within about 60 degrees of the centre of their view.
    private static final double VIEW_CONE = 0.5;
    private static final double WATCH_RANGE = 64.0;
    private static final float CRAWL_HEIGHT = 0.9F;

    public Mood mood = Mood.STROLL;
    public float boldness;
    public boolean pleaseStopMoving;
    public boolean resumeStalk;
    public int ambushes;
    public double pace = 1.0;
    public boolean seenByAnyone;
    public LivingEntity watcher;
    public boolean targetSeesMe;
    public boolean targetIsFacingMe;
    public final Prey prey = new Prey();
    public boolean feeding;
    public boolean isFleeing;
    public boolean hasSpawned;

    private final Tricks tricks = new Tricks(this);
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    private long chaseUntil;
    private boolean fleeArmed;
    private boolean staring;

    public CaveDwellerEntity(final EntityType<? extends CaveDwellerEntity> type, final Level level) {
        super(type, level);
        ((GroundPathNavigation) m_21573_()).setCanOpenDoors(true);
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        SynchedEntityData data = m_20088_();
        data.m_135372_(CRAWLING_ACCESSOR, false);
        data.m_135372_(SPOTTED_ACCESSOR, false);
        data.m_135372_(FLEEING_ACCESSOR, false);
        data.m_135372_(STALKING_ACCESSOR, false);
        data.m_135372_(SEEN_ACCESSOR, false);
        data.m_135372_(BOLD_ACCESSOR, 0.0F);
        data.m_135372_(TARGET_ACCESSOR, -1);
        data.m_135372_(MOOD_ACCESSOR, Mood.STROLL.ordinal());
    }

    /**
     * The mood goals share MOVE and LOOK and gate themselves by mood. Feeding ranks above the stalk
     * so a far-off stalker can still eat; adapting runs beside everything.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new AdaptGoal(this));
        f_21345_.m_25352_(1, new CaveDwellerBreakDoorGoal(this, difficulty -> true));
        f_21345_.m_25352_(2, new RetreatGoal(this));
        f_21345_.m_25352_(2, new CaveDwellerChaseGoal(this));
        f_21345_.m_25352_(2, new AmbushGoal(this));
        f_21345_.m_25352_(3, new FeedGoal(this));
        f_21345_.m_25352_(4, new StalkGoal(this));
        f_21345_.m_25352_(5, new CaveDwellerStrollGoal(this, 0.6));
        f_21346_.m_25352_(3, new HuntTargetGoal(this));
    }

    @Override
    public SpawnGroupData m_6518_(final ServerLevelAccessor level, final DifficultyInstance difficulty, final MobSpawnType reason, final SpawnGroupData data, final CompoundTag tag) {
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    /** Dwellers the mod spawned itself may despawn far from players; others stay. */
    @Override
    public boolean m_6785_(final double distanceSqr) {
        return hasSpawned;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) {
            return;
        }
        if (f_19853_.f_46443_) {
            final boolean spotted = m_20088_().m_135370_(SPOTTED_ACCESSOR);
            if (spotted != staring) {
                staring = spotted;
                clientStareAudio.accept(this, spotted);
            }
        } else if (m_6084_()) {
            serverTick();
        }
        // Synced on the server; the client resizes when the flag arrives.
        if (isCrawling() != (m_20206_() <= CRAWL_HEIGHT)) {
            m_6210_();
        }
    }

    private void serverTick() {
        final LivingEntity target = m_5448_();
        prey.tick(target, target != null && m_142582_(target));
        look(target);

        if (target != null && Utils.isValidPlayer(target) && (mood == Mood.STALK || mood == Mood.AMBUSH || mood == Mood.CHASE)) {
            final double dist = m_20270_(target);
            // Only the heartbeat plays during a chase or right beside the prey; lures need it unseen.
            tricks.tick(target, dist, mood == Mood.CHASE || dist < 3.0, !seenByAnyone && mood != Mood.CHASE);
        }

        final SynchedEntityData data = m_20088_();
        data.m_135381_(BOLD_ACCESSOR, boldness);
        data.m_135381_(TARGET_ACCESSOR, target == null ? -1 : target.m_19879_());
        data.m_135381_(SEEN_ACCESSOR, seenByAnyone);
        data.m_135381_(STALKING_ACCESSOR, mood == Mood.STALK || mood == Mood.AMBUSH);
        data.m_135381_(CRAWLING_ACCESSOR, lowCeiling());
        // A stare's first tick cues the spotted sound the Forge client tracks (SpotSounds): a screech if it set off a chase.
        if (data.m_135370_(SPOTTED_ACCESSOR) && !staring) {
            playEntitySound(new SoundEvent(new ResourceLocation("cave_dweller", mood == Mood.CHASE ? "spottedaggressive" : "spottedstalking")), 3.0F, 1.0F);
        }
        staring = data.m_135370_(SPOTTED_ACCESSOR);
    }

    /** Who can see us: the target first, otherwise the closest valid player in range. */
    private void look(final LivingEntity target) {
        targetSeesMe = target != null && sees(target);
        targetIsFacingMe = target != null && Hiding.viewDot(target, m_146892_()) > 0;
        LivingEntity seer = targetSeesMe ? target : null;
        double best = WATCH_RANGE * WATCH_RANGE;
        if (seer == null) {
            for (final Player player : f_19853_.m_6907_()) {
                final double dist = m_20280_(player);
                if (player != target && dist < best && Utils.isValidPlayer(player) && sees(player)) {
                    best = dist;
                    seer = player;
                }
            }
        }
        watcher = seer;
        seenByAnyone = seer != null;
    }

    /** In the view cone (aimed at the eyes or the middle of the body) with a clear line of sight. */
    private boolean sees(final LivingEntity who) {
        final double dot = Math.max(Hiding.viewDot(who, m_146892_()), Hiding.viewDot(who, m_20182_().m_82520_(0, m_20206_() / 2, 0)));
        return dot > VIEW_CONE && m_20280_(who) < WATCH_RANGE * WATCH_RANGE && who.m_142582_(this);
    }

    /** No headroom to stand here or one step ahead in the direction of travel. */
    private boolean lowCeiling() {
        if (roofed(m_20183_())) {
            return true;
        }
        final Vec3 motion = m_20184_().m_82542_(1, 0, 1);
        return motion.m_82556_() > 1.0E-4 && roofed(new BlockPos(m_20182_().m_82549_(motion.m_82541_().m_82490_(0.6))));
    }

    private boolean roofed(final BlockPos feet) {
        return solid(feet.m_7494_()) || solid(feet.m_6630_(2));
    }

    private boolean solid(final BlockPos pos) {
        return !f_19853_.m_8055_(pos).m_60812_(f_19853_, pos).m_83281_();
    }

    @SubscribeEvent
    public static void size(final EntityEvent.Size event) {
        if (event.getEntity() instanceof final CaveDwellerEntity dweller && dweller.isCrawling()) {
            event.setNewSize(EntityDimensions.m_20395_(0.5F, CRAWL_HEIGHT), false);
            event.setNewEyeHeight(0.7F);
        }
    }

    /** Handed a valid player while strolling, it starts stalking, as the hunt does. */
    @Override
    public void m_6710_(final LivingEntity target) {
        super.m_6710_(target);
        if (mood == Mood.STROLL && Utils.isValidPlayer(target)) {
            setMood(Mood.STALK);
        }
    }

    public void setMood(final Mood next) {
        mood = next;
        m_20088_().m_135381_(MOOD_ACCESSOR, next.ordinal());
    }

    public Mood syncedMood() {
        return Mood.values()[m_20088_().m_135370_(MOOD_ACCESSOR)];
    }

    /** Navigation speed for the chase and for feeding: a bold dweller runs harder, crawling is slow. */
    public double getSpeedModifier() {
        return isCrawling() ? 0.6D : 1.0D + 0.2D * boldness;
    }

    public boolean isCrawling() {
        return m_20088_().m_135370_(CRAWLING_ACCESSOR);
    }

    public void disappear() {
        if (m_213877_()) {
            return;
        }
        // Played at the spot rather than on the entity, which is gone right after.
        f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.DISAPPEAR.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
        m_146870_();
    }

    public void resetChaseSound() {
        chaseUntil = 0;
    }

    /** Starts a random chase track unless the previous one is still playing. */
    public void playChaseSound() {
        final long now = f_19853_.m_46467_();
        if (now < chaseUntil) {
            return;
        }
        final int index = m_217043_().m_188503_(CHASE_LEN.length);
        final SoundEvent track = switch (index) {
            case 1 -> ModSounds.CHASE_2.get();
            case 2 -> ModSounds.CHASE_3.get();
            case 3 -> ModSounds.CHASE_4.get();
            default -> ModSounds.CHASE_1.get();
        };
        playEntitySound(track, 3.0F, 1.0F);
        chaseUntil = now + CHASE_LEN[index];
    }

    /** Heard only by the prey, at its own position. */
    public void playStinger() {
        if (m_5448_() instanceof final ServerPlayer player) {
            sendSound(player, ModSounds.STINGER.get(), player.m_20182_(), 1.0F, 1.0F);
        }
    }

    public void allowFleeSound() {
        fleeArmed = true;
    }

    /** Cries once per {@link #allowFleeSound()}. */
    public void playFleeSound() {
        if (!fleeArmed) {
            return;
        }
        fleeArmed = false;
        playEntitySound(m_217043_().m_188499_() ? ModSounds.FLEE_1.get() : ModSounds.FLEE_2.get(), 3.0F, 1.0F);
    }

    /** Bound to the entity, so the client can fade it (FadeEvents). */
    public void playEntitySound(final SoundEvent sound, final float volume, final float pitch) {
        f_19853_.m_6269_(null, this, sound, SoundSource.HOSTILE, volume, pitch);
    }

    /** A sound only this player hears, sent over the mod's channel. */
    public void sendSound(final ServerPlayer player, final SoundEvent sound, final Vec3 pos, final float volume, final float pitch) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CaveSound(sound.m_11660_(), new BlockPos(pos), volume, pitch));
    }

    /** Valid players within the radius, the target included. */
    public int nearbyPlayers(final double radius) {
        int count = 0;
        for (final Player player : f_19853_.m_6907_()) {
            if (Utils.isValidPlayer(player) && m_20270_(player) <= radius) {
                count++;
            }
        }
        return count;
    }

    /** The target has companions near it. */
    public boolean grouped() {
        return m_5448_() instanceof final Player player && Utils.companions(player) > 0;
    }

    /** Valid players within the radius of the dweller, other than the target. */
    public List<Player> others(final double radius) {
        final List<Player> found = new ArrayList<>();
        final LivingEntity target = m_5448_();
        for (final Player player : f_19853_.m_6907_()) {
            if (player != target && Utils.isValidPlayer(player) && m_20270_(player) <= radius) {
                found.add(player);
            }
        }
        return found;
    }

    @Override
    protected void m_7355_(final BlockPos pos, final BlockState state) {
        // MixinStalkSteps replaces the volume of this first playEntitySound call.
        this.playEntitySound(sneaking() ? stalkStep() : chaseStep(), sneaking() ? 0.3F : 0.6F, 0.9F + m_217043_().m_188501_() * 0.2F);
    }

    private boolean sneaking() {
        return m_20088_().m_135370_(STALKING_ACCESSOR);
    }

    private SoundEvent stalkStep() {
        return switch (m_217043_().m_188503_(3)) {
            case 1 -> ModSounds.STALK_STEP_2.get();
            case 2 -> ModSounds.STALK_STEP_3.get();
            default -> ModSounds.STALK_STEP_1.get();
        };
    }

    private SoundEvent chaseStep() {
        return switch (m_217043_().m_188503_(4)) {
            case 1 -> ModSounds.CHASE_STEP_2.get();
            case 2 -> ModSounds.CHASE_STEP_3.get();
            case 3 -> ModSounds.CHASE_STEP_4.get();
            default -> ModSounds.CHASE_STEP_1.get();
        };
    }

    @Override
    public SoundEvent m_7975_(final DamageSource source) {
        return switch (m_217043_().m_188503_(4)) {
            case 1 -> ModSounds.DWELLER_HURT_2.get();
            case 2 -> ModSounds.DWELLER_HURT_3.get();
            case 3 -> ModSounds.DWELLER_HURT_4.get();
            default -> ModSounds.DWELLER_HURT_1.get();
        };
    }

    @Override
    public SoundEvent m_5592_() {
        return ModSounds.DWELLER_DEATH.get();
    }

    /** Base animation from the synced flags; the hit, land and kill hooks take over at HEAD. */
    public PlayState predicate(final AnimationEvent<CaveDwellerEntity> event) {
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.cave_dweller." + state(event.isMoving()), ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    // One state at a time, in this order of priority.
    private String state(final boolean moving) {
        final SynchedEntityData data = m_20088_();
        if (data.m_135370_(SPOTTED_ACCESSOR) || pleaseStopMoving) {
            return "spotted";
        }
        if (isCrawling()) {
            return "crawl";
        }
        if (data.m_135370_(FLEEING_ACCESSOR)) {
            return "flee";
        }
        if (data.m_135370_(STALKING_ACCESSOR)) {
            return "stalk";
        }
        if (moving) {
            return m_5912_() ? "run" : "walk";
        }
        return "idle";
    }

    @Override
    public void registerControllers(final AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "controller", 4, this::predicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }
}
