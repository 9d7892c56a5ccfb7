// Stand-in for the game's Mob: only what cave_dweller calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        navigation = m_6037_(level);
        if (!level.f_46443_) m_8099_();
    }

    /**
     * The game's builder also adds armor, armor toughness and attack knockback, which this one
     * leaves out.
     */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.7).m_22268_(Attributes.f_22277_, 16.0);
    }

    protected void m_8099_() {}

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    @Override
    protected void m_6140_() {
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        m_5618_(m_146908_());
    }

    public PathNavigation m_21573_() { return navigation; }

    public MoveControl m_21566_() { return moveControl; }

    public LookControl m_21563_() { return lookControl; }

    public LivingEntity m_5448_() { return target; }

    public LivingEntity getTarget() { return m_5448_(); }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public void setTarget(LivingEntity target) { m_6710_(target); }

    public boolean m_5912_() { return aggressive; }

    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }

    /**
     * Deals only the attribute damage, while the game's version also adds enchantment damage,
     * knockback and fire aspect.
     */
    public boolean m_7327_(Entity target) {
        AttributeInstance attack = m_21051_(Attributes.f_22281_);
        return target.m_6469_(DamageSource.mobAttack(this), attack == null ? 0f : (float) attack.getValue());
    }

    /**
     * Returns data untouched, while the game's version adds a random follow-range bonus and picks
     * handedness.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    public boolean m_6785_(double distanceSqr) { return true; }
}
