// Stand-in for the game's DefaultAttributes: only what cave_dweller calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        // Unknown types get an empty supplier here, while the game's lookup gives null.
        return s != null ? s : new AttributeSupplier.Builder().m_22265_();
    }
}
