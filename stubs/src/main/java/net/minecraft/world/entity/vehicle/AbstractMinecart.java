// Stand-in for the game's AbstractMinecart: only what cave_dweller calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(EntityType<?> type, Level level) { super(type, level); }

    @Override
    protected double gravity() { return 0.04; }
}
