// Stand-in for Forge's LivingFallEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    /**
     * Final here, while Forge lets listeners change both values.
     */
    private final float distance, damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    @Override
    public boolean isCancelable() { return true; }

    public float getDistance() { return distance; }

    public float getDamageMultiplier() { return damageMultiplier; }
}
