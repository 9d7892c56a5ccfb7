// Stand-in for the game's Projectile: only what cave_dweller calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity m_37282_() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }

    // Thrown things keep 99% of their speed and fall 0.03 per tick.
    @Override
    protected Vec3 drift(Vec3 v) { return v.m_82490_(0.99).m_82520_(0, -0.03, 0); }
}
