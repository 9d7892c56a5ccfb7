// Stand-in for the game's DamageSource: only what cave_dweller calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    public static final DamageSource f_19310_ = new DamageSource("inWall");
    public static final DamageSource f_19311_ = new DamageSource("cramming");
    public static final DamageSource f_19313_ = new DamageSource("starve");
    public static final DamageSource f_19315_ = new DamageSource("fall");
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld");
    public static final DamageSource f_19318_ = new DamageSource("generic");
    private final String msgId;
    private boolean bypassArmor, bypassMagic, explosion;

    public DamageSource(String msgId) { this.msgId = msgId; }

    public static DamageSource mobAttack(LivingEntity mob) { return new EntityDamageSource("mob", mob); }

    public Entity m_7639_() { return null; }

    public Entity getEntity() { return m_7639_(); }

    public Entity m_7640_() { return m_7639_(); }

    public String m_19385_() { return msgId; }

    public boolean m_19372_() { return explosion; }

    public DamageSource setExplosion() { explosion = true; return this; }

    /**
     * Only sets the flag; the game's version also zeroes the food exhaustion.
     */
    public DamageSource m_19380_() { bypassArmor = true; return this; }

    public DamageSource m_19382_() { bypassMagic = true; return this; }
}
