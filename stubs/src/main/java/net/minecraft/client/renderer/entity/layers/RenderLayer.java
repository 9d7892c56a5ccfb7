// Stand-in for the game's RenderLayer: only what cave_dweller calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

public abstract class RenderLayer<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * The parent is dropped; the game keeps it for getParentModel.
     */
    protected RenderLayer(LivingEntityRenderer<T, M> parent) { }


    public abstract void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);
}
