// Stand-in for the game's NearestAttackableTargetGoal: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        double best = getFollowDistance() * getFollowDistance();
        targetMob = null;
        // The game also limits height to four blocks and skips targets it can't attack, such as
        // creative players.
        for (Entity e : mob.m_9236_().entities) {
            if (e == mob || !targetType.isInstance(e) || !e.m_6084_()) continue;
            double d = mob.m_20280_(e);
            if (d <= best && (!mustSee || mob.m_142582_(e))) {
                best = d;
                targetMob = targetType.cast(e);
            }
        }
        return targetMob != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(targetMob);
        super.m_8056_();
    }
}
