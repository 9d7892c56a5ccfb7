// Stand-in for the game's Attribute: only what cave_dweller calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;

    public Attribute(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public double sanitizeValue(double value) { return value; }

    @Override
    public String toString() { return descriptionId; }
}
