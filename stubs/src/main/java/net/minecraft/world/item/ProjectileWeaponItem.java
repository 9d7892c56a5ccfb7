// Stand-in for the game's ProjectileWeaponItem: only what cave_dweller calls.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Properties properties) { super(properties); }
}
