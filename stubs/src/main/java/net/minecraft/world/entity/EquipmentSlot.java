// Stand-in for the game's EquipmentSlot: only what cave_dweller calls.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
