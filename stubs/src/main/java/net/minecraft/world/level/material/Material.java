// Stand-in for the game's Material: only what cave_dweller calls.
package net.minecraft.world.level.material;

public class Material {
    public static final Material AIR = new Material(false), STONE = new Material(true), DIRT = new Material(true);
    public static final Material WOOD = new Material(true), DECORATION = new Material(false), WATER = new Material(false);
    /**
     * Keeps only motion blocking, unlike the game's fuller material.
     */
    private final boolean blocksMotion;

    public Material(boolean blocksMotion) { this.blocksMotion = blocksMotion; }

    public boolean m_76334_() { return blocksMotion; }
}
