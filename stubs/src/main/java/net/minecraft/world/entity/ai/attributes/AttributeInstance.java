// Stand-in for the game's AttributeInstance: only what cave_dweller calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void m_22100_(double value) { baseValue = value; }

    public double m_22115_() { return baseValue; }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    /**
     * Recomputed on every call, while the game caches the value and marks the instance dirty on
     * change.
     */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) base += m.getAmount();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.getAmount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.getAmount();
        }
        return attribute.sanitizeValue(value);
    }
}
