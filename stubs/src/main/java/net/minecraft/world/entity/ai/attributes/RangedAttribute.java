// Stand-in for the game's RangedAttribute: only what cave_dweller calls.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double min;
    private final double max;

    /**
     * Takes no default value, and unlike the game's constructor it never checks that min is at
     * most max.
     */
    public RangedAttribute(String descriptionId, double min, double max) {
        super(descriptionId);
        this.min = min;
        this.max = max;
    }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
