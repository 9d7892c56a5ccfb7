// Stand-in for Forge's EntityMountEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityMountEvent extends EntityEvent {
    private final Entity beingMounted;
    private final Level level;
    private final boolean mounting;

    public EntityMountEvent(Entity mounting, Entity beingMounted, Level level, boolean isMounting) {
        super(mounting);
        this.beingMounted = beingMounted;
        this.level = level;
        this.mounting = isMounting;
    }

    @Override
    public boolean isCancelable() { return true; }

    public Entity getEntityBeingMounted() { return beingMounted; }

    public Level getLevel() { return level; }

    public boolean isMounting() { return mounting; }
}
