// Stand-in for the game's MobEffect: only what cave_dweller calls.
package net.minecraft.world.effect;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final String name;
    private final Attribute attribute;
    private final UUID modifierId;
    private final double perLevel;

    // attribute may be null: the effect then changes nothing on the server.
    public MobEffect(String name, Attribute attribute, String modifierId, double perLevel) {
        this.name = name;
        this.attribute = attribute;
        this.modifierId = modifierId == null ? null : UUID.fromString(modifierId);
        this.perLevel = perLevel;
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        AttributeInstance a = attribute == null ? null : entity.m_21051_(attribute);
        if (a == null) return;
        a.m_22120_(modifierId);
        a.m_22118_(new AttributeModifier(modifierId, name, perLevel * (amplifier + 1), AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        AttributeInstance a = attribute == null ? null : entity.m_21051_(attribute);
        if (a != null) a.m_22120_(modifierId);
    }

    @Override
    public String toString() { return name; }
}
