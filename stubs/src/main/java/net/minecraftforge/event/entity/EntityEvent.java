// Stand-in for Forge's EntityEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }

    public static class Size extends EntityEvent {
        private final Pose pose;
        private EntityDimensions newSize;
        private float newEyeHeight;

        public Size(Entity entity, Pose pose, EntityDimensions oldSize, float oldEyeHeight) {
            super(entity);
            this.pose = pose;
            this.newSize = oldSize;
            this.newEyeHeight = oldEyeHeight;
        }

        public Pose getPose() { return pose; }

        public EntityDimensions getNewSize() { return newSize; }

        // Keeps the current eye height scaled to the new height when asked to update it.
        public void setNewSize(EntityDimensions size, boolean updateEyeHeight) {
            // Forge asks the entity for a new eye height; here it is scaled, so 1.62 at height 1.8
            // gives 0.81 at 0.9.
            if (updateEyeHeight && newSize.height > 0) newEyeHeight *= size.height / newSize.height;
            newSize = size;
        }

        public float getNewEyeHeight() { return newEyeHeight; }

        public void setNewEyeHeight(float eyeHeight) { newEyeHeight = eyeHeight; }
    }
}
