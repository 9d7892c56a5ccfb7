// Stand-in for the game's MobEffects: only what cave_dweller calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness", Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15);
    public static final MobEffect f_19611_ = new MobEffect("night_vision", null, null, 0);
}
