// Stand-in for the game's Fluid: only what cave_dweller calls.
package net.minecraft.world.level.material;

public class Fluid {
}
