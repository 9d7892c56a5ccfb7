// Stand-in for the game's CollisionContext: only what cave_dweller calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
