// Stand-in for the game's EntityRenderer: only what cave_dweller calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    // Takes any Entity so it can be called through a wildcard-typed renderer.
    @SuppressWarnings("unchecked")
    public ResourceLocation getTextureLocation(Entity entity) { return m_5478_((T) entity); }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
    }
}
