// Stand-in for the game's PlayerModel: only what cave_dweller calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103376_, f_103377_, leftPants, rightPants;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103376_ = leftPants = root.m_171324_("left_pants");
        f_103377_ = rightPants = root.m_171324_("right_pants");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Only the pants copy the legs here; the game also copies the arms to the sleeves and the
        // body to the jacket.
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
    }
}
