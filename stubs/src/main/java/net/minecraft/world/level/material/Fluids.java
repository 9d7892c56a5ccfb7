// Stand-in for the game's Fluids: only what cave_dweller calls.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid f_76193_ = new Fluid();
}
