// Stand-in for the game's Screen: only what cave_dweller calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
