// Stand-in for Forge's VanillaGuiOverlay: only what cave_dweller calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Only these two of Forge's overlays exist.
     */
    CROSSHAIR, HOTBAR;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase()));

    public ResourceLocation id() { return type.id(); }

    public NamedGuiOverlay type() { return type; }
}
