// Stand-in helper, not a Forge class: the cancelable source and amount that LivingAttackEvent, LivingHurtEvent and LivingDamageEvent carry.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

abstract class DamageAmountEvent extends LivingEvent {
    private final DamageSource source;
    float amount;

    DamageAmountEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    @Override
    public boolean isCancelable() { return true; }

    public DamageSource getSource() { return source; }

    public float getAmount() { return amount; }
}
