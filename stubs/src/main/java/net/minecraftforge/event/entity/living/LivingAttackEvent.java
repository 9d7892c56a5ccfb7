// Stand-in for Forge's LivingAttackEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingAttackEvent extends DamageAmountEvent {
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
