// Stand-in for the game's ThrownEnderpearl: only what cave_dweller calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrownEnderpearl extends Projectile {
    public ThrownEnderpearl(Level level, LivingEntity owner) {
        super(EntityType.ENDER_PEARL, level);
        setOwner(owner);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    // On hitting a block the owner lands where the pearl stopped and takes 5 fall damage.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19853_.f_46443_ || !(horizontalCollision || verticalCollision)) return;
        Entity owner = m_37282_();
        if (owner != null && !owner.m_213877_()) {
            owner.m_6021_(m_20185_(), m_20186_(), m_20189_());
            owner.m_6469_(DamageSource.f_19315_, 5.0f);
        }
        discard();
    }
}
