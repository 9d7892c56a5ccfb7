// Stand-in for the game's EntityTypeTest: only what cave_dweller calls.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);
}
