// Stand-in for the game's Entity (with Forge's IForgeEntity parts): only what cave_dweller calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    public final Level f_19853_;
    public final Level level;
    public int f_19797_, tickCount;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public int f_19802_;
    public float f_19789_;
    public boolean horizontalCollision, verticalCollision;
    protected final RandomSource random = RandomSource.m_216327_();
    protected final SynchedEntityData entityData;
    protected UUID uuid = UUID.randomUUID();
    protected float maxUpStep;
    private final EntityType<?> type;
    private int id = NEXT_ID.incrementAndGet();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround, removed, silent, invisible, glowingTag, sprinting;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private double walked, nextStep = 1;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.level = level;
        this.dimensions = type.dimensions;
        this.eyeHeight = getStandingEyeHeight(Pose.STANDING, dimensions);
        this.entityData = new SynchedEntityData(this);
        m_8097_();
    }

    protected void m_8097_() {}

    /**
     * Moves the entity by its delta movement on every tick, where the game's Entity.tick only runs
     * the base tick and subclasses call move themselves.
     */
    public void m_8119_() {
        tickCount = ++f_19797_;
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (f_19802_ > 0) f_19802_--;
        if (vehicle != null && vehicle.removed) m_8127_();
        if (vehicle == null) move();
        else f_19789_ = 0;
        for (Entity passenger : List.copyOf(passengers)) m_7332_(passenger);
    }

    private void move() {
        double dx = deltaMovement.f_82479_, dy = deltaMovement.f_82480_, dz = deltaMovement.f_82481_;
        boolean wasOnGround = onGround;
        double my = clip(1, dy);
        y += my;
        double sx = x, sz = z;
        double mx = clip(0, dx);
        x += mx;
        double mz = clip(2, dz);
        z += mz;
        if ((mx != dx || mz != dz) && wasOnGround && maxUpStep > 0) {
            // Step up: lift by the step height, retry the horizontal move, then settle down again.
            double ex = x, ey = y, ez = z;
            x = sx;
            z = sz;
            double up = clip(1, maxUpStep);
            y += up;
            double ax = clip(0, dx);
            x += ax;
            double az = clip(2, dz);
            z += az;
            y += clip(1, -up);
            if (ax * ax + az * az > mx * mx + mz * mz) {
                mx = ax;
                mz = az;
            } else {
                x = ex;
                y = ey;
                z = ez;
            }
        }
        horizontalCollision = mx != dx || mz != dz;
        verticalCollision = my != dy;
        onGround = dy <= 0 && clip(1, -0.001) > -0.001;
        if (m_20069_()) f_19789_ = 0;
        if (onGround) {
            if (f_19789_ > 0) causeFallDamage(f_19789_);
            f_19789_ = 0;
            walked += Math.sqrt(mx * mx + mz * mz);
            if (walked > nextStep) {
                nextStep = walked + 1;
                BlockPos below = new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.2), (int) Math.floor(z));
                m_7355_(below, f_19853_.m_8055_(below));
            }
        } else if (my < 0) {
            f_19789_ -= (float) my;
        }
        deltaMovement = drift(new Vec3(mx != dx ? 0 : dx, my != dy ? 0 : dy, mz != dz ? 0 : dz));
    }

    // How far this entity can move by d along axis (0 x, 1 y, 2 z) before a block with a collision shape stops it.
    private double clip(int axis, double d) {
        if (d == 0) return 0;
        double w = dimensions.width / 2, e = 1e-7;
        double[] min = {x - w + e, y + e, z - w + e}, max = {x + w - e, y + dimensions.height - e, z + w - e};
        if (d > 0) max[axis] += d;
        else min[axis] += d;
        for (int i = (int) Math.floor(min[0]); i <= (int) Math.floor(max[0]); i++) {
            for (int j = (int) Math.floor(min[1]); j <= (int) Math.floor(max[1]); j++) {
                for (int k = (int) Math.floor(min[2]); k <= (int) Math.floor(max[2]); k++) {
                    int cell = axis == 0 ? i : axis == 1 ? j : k;
                    double at = axis == 0 ? x - w : axis == 1 ? y : z - w, size = axis == 1 ? dimensions.height : dimensions.width;
                    // A block the box already overlaps does not hold it back, so an entity can leave it.
                    if ((d > 0 ? cell < at + size - 1e-6 : cell + 1 > at + 1e-6) || !solid(f_19853_, i, j, k)) continue;
                    d = d > 0 ? Math.max(0, Math.min(d, cell - (at + size))) : Math.min(0, Math.max(d, cell + 1 - at));
                }
            }
        }
        return d;
    }

    /**
     * Counts any non-empty collision shape as a full cube, where the game collides with the shape
     * itself; other entities never block movement here.
     */
    static boolean solid(Level level, int i, int j, int k) {
        BlockPos pos = new BlockPos(i, j, k);
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /**
     * Uses fixed friction, where the game reads the slipperiness of the block below, so ice slides
     * no further than stone here.
     */
    protected Vec3 drift(Vec3 v) {
        double f = onGround ? 0.546 : 0.91;
        return new Vec3(v.f_82479_ * f, (v.f_82480_ - gravity()) * 0.98, v.f_82481_ * f);
    }

    protected double gravity() { return 0; }

    protected void causeFallDamage(float distance) {}

    protected void m_7355_(BlockPos pos, BlockState state) {}

    public void m_7822_(byte id) {}

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public boolean m_6094_() { return false; }

    public EntityDimensions getDimensions(Pose pose) { return type.dimensions; }

    protected float getStandingEyeHeight(Pose pose, EntityDimensions dims) { return dims.height * 0.85f; }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) {
        if (this.pose == pose) return;
        this.pose = pose;
        m_6210_();
    }

    public void m_6210_() {
        EntityDimensions fresh = getDimensions(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, pose, fresh, getStandingEyeHeight(pose, fresh));
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
    }

    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle || vehicle.removed || vehicle.vehicle == this) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, f_19853_, true))) return false;
        if (this.vehicle != null) m_8127_();
        if (this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        Entity v = vehicle;
        if (v == null || MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, v, f_19853_, false))) return;
        vehicle = null;
        v.passengers.remove(this);
    }

    public void m_7332_(Entity passenger) {
        if (passengers.contains(passenger)) passenger.m_6034_(x, y + dimensions.height * 0.75, z);
    }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public Entity m_20202_() { return vehicle; }

    public Entity getVehicle() { return m_20202_(); }

    public boolean m_20159_() { return vehicle != null; }

    public void discard() { m_146870_(); }

    public void m_146870_() {
        removed = true;
        for (Entity passenger : List.copyOf(passengers)) passenger.m_8127_();
        m_8127_();
    }

    public boolean m_213877_() { return removed; }

    public boolean m_6084_() { return !removed; }

    public boolean isAlive() { return m_6084_(); }

    public Level m_9236_() { return f_19853_; }

    public Level level() { return m_9236_(); }

    public EntityType<?> m_6095_() { return type; }

    public EntityType<?> getType() { return m_6095_(); }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public int getId() { return m_19879_(); }

    public UUID m_20148_() { return uuid; }

    public RandomSource m_217043_() { return random; }

    public RandomSource getRandom() { return m_217043_(); }

    public SynchedEntityData m_20088_() { return entityData; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public float getStepHeight() { return maxUpStep; }

    /**
     * Gives a literal of the id's path or class name, where the game gives a custom name or the
     * type's translated description.
     */
    public Component m_7755_() { return Component.m_237113_(type.id == null ? getClass().getSimpleName() : type.id.m_135815_()); }

    public double m_20185_() { return x; }

    public double getX() { return m_20185_(); }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double getZ() { return m_20189_(); }

    public int m_146903_() { return (int) Math.floor(x); }

    public int m_146907_() { return (int) Math.floor(z); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public Vec3 position() { return m_20182_(); }

    public BlockPos m_20183_() { return new BlockPos(m_146903_(), (int) Math.floor(y), m_146907_()); }

    public BlockPos blockPosition() { return m_20183_(); }

    public Vec3 m_20318_(float partialTick) {
        return new Vec3(f_19854_ + (x - f_19854_) * partialTick, f_19855_ + (y - f_19855_) * partialTick, f_19856_ + (z - f_19856_) * partialTick);
    }

    public double m_20188_() { return y + eyeHeight; }

    public double getEyeY() { return m_20188_(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public Vec3 getEyePosition() { return m_146892_(); }

    public Vec3 m_20299_(float partialTick) { return m_20318_(partialTick).m_82520_(0, eyeHeight, 0); }

    public float m_20205_() { return dimensions.width; }

    public float m_20206_() { return dimensions.height; }

    public AABB m_20191_() {
        double w = dimensions.width / 2;
        return new AABB(new Vec3(x - w, y, z - w), new Vec3(x + w, y + dimensions.height, z + w));
    }

    public AABB getBoundingBox() { return m_20191_(); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_146908_() { return yRot; }

    public float getYRot() { return m_146908_(); }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_5616_(float yHeadRot) {}

    public void m_5618_(float yBodyRot) {}

    /**
     * Ignores partialTick, where the game interpolates from the previous tick's rotation.
     */
    public Vec3 m_20252_(float partialTick) {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public Vec3 m_20154_() { return m_20252_(1.0f); }

    public Vec3 getLookAngle() { return m_20154_(); }

    public double m_20238_(Vec3 v) { return m_20182_().m_82557_(v); }

    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public float distanceTo(Entity e) { return m_20270_(e); }

    public boolean m_20096_() { return onGround; }

    /**
     * Tests only the fluid in the block at the feet, where the game checks fluid heights against
     * the whole box during the tick.
     */
    public boolean m_20069_() { return f_19853_.m_6425_(m_20183_()).m_192917_(Fluids.f_76193_); }

    public boolean m_20072_() { return m_20069_(); }

    public boolean m_20142_() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    public boolean isSilent() { return silent; }

    public void m_20225_(boolean silent) { this.silent = silent; }

    public boolean hasGlowingTag() { return glowingTag; }

    public void m_146915_(boolean glowing) { this.glowingTag = glowing; }
}
