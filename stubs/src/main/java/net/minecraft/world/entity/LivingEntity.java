// Stand-in for the game's LivingEntity: only what cave_dweller calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public int deathTime;
    public float f_20883_, yBodyRot, f_20884_, yBodyRotO, f_20885_, f_20886_;
    public boolean f_20911_;
    public float f_20923_, f_20924_, f_20925_;
    public ItemStack useItem = ItemStack.EMPTY;
    private BlockPos sleepingPos;
    protected final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, lastHurt;
    private int swingTime;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = m_21233_();
        maxUpStep = 0.6f;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        f_20884_ = yBodyRotO = f_20883_;
        f_20886_ = f_20885_;
        f_20923_ = f_20924_;
        double px = m_20185_(), pz = m_20189_();
        super.m_8119_();
        double dx = m_20185_() - px, dz = m_20189_() - pz;
        f_20924_ += (Math.min(1f, (float) Math.sqrt(dx * dx + dz * dz) * 4f) - f_20924_) * 0.4f;
        f_20925_ += f_20924_;
        yBodyRot = f_20883_;
        effects.values().removeIf(e -> {
            if (e.tick()) return false;
            e.getEffect().removeAttributeModifiers(this);
            return true;
        });
        if (f_20911_ && ++swingTime >= 6) f_20911_ = false;
        if (health <= 0 && ++deathTime >= 20 && !(this instanceof Player) && !f_19853_.f_46443_) discard();
        m_8107_();
    }

    protected void m_8107_() {
        if (!f_19853_.f_46443_ && health > 0) m_6140_();
    }

    protected void m_6140_() {}

    @Override
    protected double gravity() { return 0.08; }

    /**
     * Applies no armor, resistance, shield blocking or knockback, unlike the game's hurt.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (f_19853_.f_46443_ || m_213877_() || health <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
        }
        lastHurt = amount;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return true;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return true;
        m_21153_(health - damage.getAmount());
        if (health <= 0) m_6667_(source);
        else playSound(m_7975_(source));
        return true;
    }

    /**
     * Drops no loot or experience, unlike the game's die.
     */
    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        playSound(m_5592_());
        f_19853_.m_7605_(this, (byte) 3);
    }

    private void playSound(SoundEvent sound) {
        // Uses fixed volume and pitch in the NEUTRAL source, where the game uses the entity's own
        // sound source, volume and a random voice pitch.
        if (sound != null) f_19853_.m_6269_(null, this, sound, SoundSource.NEUTRAL, 1.0f, 1.0f);
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; }

    protected SoundEvent m_5592_() { return null; }

    @Override
    protected void causeFallDamage(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance, 1.0f);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // Jump boost does not lower the damage here, unlike the game.
        int damage = (int) Math.ceil((event.getDistance() - 3.0f) * event.getDamageMultiplier());
        if (damage > 0) m_6469_(DamageSource.f_19315_, damage);
    }

    @Override
    public void m_7822_(byte id) {
        if (id == 3) health = 0;
        else super.m_7822_(id);
    }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    public float m_21223_() { return health; }

    public float getHealth() { return m_21223_(); }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public float m_21233_() {
        AttributeInstance max = m_21051_(Attributes.f_22276_);
        return max == null ? 20f : (float) max.getValue();
    }

    public float getMaxHealth() { return m_21233_(); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.m_19557_() >= effect.m_19557_())) return false;
        effects.put(effect.getEffect(), effect);
        effect.getEffect().addAttributeModifiers(this, effect.getAmplifier());
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        if (effects.remove(effect) == null) return false;
        effect.removeAttributeModifiers(this);
        return true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getMainHandItem() { return m_21205_(); }

    public ItemStack m_21206_() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack m_21211_() { return useItem; }

    public boolean m_6117_() { return !useItem.isEmpty(); }

    /**
     * True as soon as a shield is in use, where the game waits a few ticks of use first.
     */
    public boolean m_21254_() { return m_6117_() && useItem.m_41720_() instanceof ShieldItem; }

    /**
     * Always false here, where the game reads the fall-flying flag.
     */
    public boolean m_21255_() { return false; }

    // Lying in the bed at pos until stopSleeping.
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }

    public void stopSleeping() { sleepingPos = null; }

    public boolean isSleeping() { return sleepingPos != null; }

    /**
     * Checks one block only, where the game tests the climbable tag and open trapdoors.
     */
    public boolean m_6147_() { return f_19853_.m_8055_(m_20183_()).m_60713_(Blocks.f_50155_); }

    public void m_6674_(InteractionHand hand) {
        f_20911_ = true;
        swingTime = 0;
    }

    @Override
    public void m_5618_(float yBodyRot) { f_20883_ = this.yBodyRot = yBodyRot; }

    @Override
    public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }

    // Block-grid ray from eye to eye: any cell with a collision shape on the way blocks the sight.
    public boolean m_142582_(Entity other) {
        if (other.f_19853_ != f_19853_) return false;
        Vec3 a = m_146892_(), b = other.m_146892_();
        if (a.m_82557_(b) > 128 * 128) return false;
        double[] p = {a.f_82479_, a.f_82480_, a.f_82481_};
        double[] d = {b.f_82479_ - p[0], b.f_82480_ - p[1], b.f_82481_ - p[2]};
        int[] c = new int[3], end = {(int) Math.floor(b.f_82479_), (int) Math.floor(b.f_82480_), (int) Math.floor(b.f_82481_)};
        double[] next = new double[3], step = new double[3];
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(p[i]);
            step[i] = d[i] == 0 ? Double.MAX_VALUE : Math.abs(1 / d[i]);
            next[i] = d[i] == 0 ? Double.MAX_VALUE : (d[i] > 0 ? c[i] + 1 - p[i] : p[i] - c[i]) * step[i];
        }
        while (true) {
            if (solid(f_19853_, c[0], c[1], c[2])) return false;
            if (c[0] == end[0] && c[1] == end[1] && c[2] == end[2]) return true;
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[i] > 1) return true;
            c[i] += d[i] > 0 ? 1 : -1;
            next[i] += step[i];
        }
    }
}
