// Stand-in for Forge's LivingDamageEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDamageEvent extends DamageAmountEvent {
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
