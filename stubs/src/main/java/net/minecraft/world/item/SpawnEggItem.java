// Stand-in for the game's SpawnEggItem: only what cave_dweller calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;
    public final int backgroundColor, highlightColor;

    public SpawnEggItem(Properties properties) { this(properties.spawnEgg, 0, 0, properties); }

    /**
     * The egg is not recorded in a lookup by entity type, unlike the game's constructor.
     */
    public SpawnEggItem(EntityType<?> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public EntityType<?> getType() { return type; }
}
