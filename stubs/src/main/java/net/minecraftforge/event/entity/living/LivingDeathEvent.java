// Stand-in for Forge's LivingDeathEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(LivingEntity entity, DamageSource source) { super(entity); }

    @Override
    public boolean isCancelable() { return true; }
}
