// Stand-in for Forge's NamedGuiOverlay: only what cave_dweller calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
