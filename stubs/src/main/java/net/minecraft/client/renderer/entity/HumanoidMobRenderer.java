// Stand-in for the game's HumanoidMobRenderer: only what cave_dweller calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends LivingEntityRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        // Only an armour layer is added here; the game adds head, wing and held-item layers
        // instead and leaves armour to subclasses.
        addLayer(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_))));
    }
}
