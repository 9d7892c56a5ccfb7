// Stand-in for the game's HumanoidModel: only what cave_dweller calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    static final float DEG = (float) (Math.PI / 180), WALK_RATE = 0.6f;
    public final ModelPart root;
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        this.root = root;
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = rightLeg = root.m_171324_("right_leg");
        f_102814_ = leftLeg = root.m_171324_("left_leg");
    }

    // Head follows the look; arms and legs swing against each other with the walk.
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The game swings limbs at a rate of 0.6662 and moves the legs by 1.4 times the amount;
        // here arms and legs share one rate of 0.6 and an amplitude of limbSwingAmount.
        float swing = (float) Math.cos(limbSwing * WALK_RATE) * limbSwingAmount;
        f_102808_.setRotation(headPitch * DEG, netHeadYaw * DEG, 0);
        f_102810_.setRotation(0, 0, 0);
        f_102811_.setRotation(-swing, 0, 0);
        f_102812_.setRotation(swing, 0, 0);
        f_102813_.setRotation(swing, 0, 0);
        f_102814_.setRotation(-swing, 0, 0);
        f_102809_.m_104315_(f_102808_);
    }

    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay) { root.render(pose, buffer, light, overlay); }
}
