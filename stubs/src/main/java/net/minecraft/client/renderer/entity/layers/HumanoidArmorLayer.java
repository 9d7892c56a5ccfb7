// Stand-in for the game's HumanoidArmorLayer: only what cave_dweller calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;
    // Armour slots that got past renderArmorPiece in the last render (nothing is drawn).
    public final Set<EquipmentSlot> drawn = EnumSet.noneOf(EquipmentSlot.class);

    public HumanoidArmorLayer(LivingEntityRenderer<T, M> parent, A innerModel, A outerModel) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        drawn.clear();
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (!slot.name().endsWith("HAND")) m_117118_(pose, buffers, entity, slot, light, slot == EquipmentSlot.LEGS ? innerModel : outerModel);
    }

    private void m_117118_(PoseStack pose, MultiBufferSource buffers, T entity, EquipmentSlot slot, int light, A model) {
        // This records every non-hand slot, even an empty one; the game skips slots without
        // matching armour and renders the piece.
        drawn.add(slot);
    }
}
