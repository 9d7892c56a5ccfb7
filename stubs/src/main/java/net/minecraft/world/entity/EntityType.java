// Stand-in for the game's EntityType: only what cave_dweller calls.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20712_("minecraft:player");
    /**
     * The factory gives null here, so m_20615_ makes no entity, where the game's builds a new item
     * entity.
     */
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("minecraft:item");
    /**
     * The factory gives null here, where the game's builds a new thrown pearl.
     */
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = Builder.<ThrownEnderpearl>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("minecraft:ender_pearl");
    public final EntityFactory<T> factory;
    public final MobCategory category;
    public final EntityDimensions dimensions;
    public final int trackingRange;
    // Set by build(key) or by registration.
    public ResourceLocation id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int trackingRange, ResourceLocation id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.trackingRange = trackingRange;
        this.id = id;
    }

    public T m_20615_(Level level) { return factory.create(this, level); }

    @Override
    @SuppressWarnings("unchecked")
    public T tryCast(Entity entity) { return entity.m_6095_() == this ? (T) entity : null; }

    @Override
    public String toString() { return "EntityType[" + id + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return m_20704_(factory, category); }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> sized(float width, float height) { return m_20699_(width, height); }

        public Builder<T> m_20702_(int range) {
            trackingRange = range;
            return this;
        }

        /**
         * Makes the name the type's id; the game's build(String) sets no id, which comes from
         * registration.
         */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, dimensions, trackingRange, new ResourceLocation(name)); }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, category, dimensions, trackingRange, key.m_135782_()); }
    }
}
