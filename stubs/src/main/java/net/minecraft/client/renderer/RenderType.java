// Stand-in for the game's RenderType: only what cave_dweller calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("eyes", texture); }
}
