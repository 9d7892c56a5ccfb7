// Stand-in for the game's InteractionHand: only what cave_dweller calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
