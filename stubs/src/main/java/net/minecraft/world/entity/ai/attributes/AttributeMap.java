// Stand-in for the game's AttributeMap: only what cave_dweller calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.baseValues.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }
}
