// Stand-in for the game's RandomStrollGoal: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double speedModifier;
    protected int interval = 120;
    protected Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.f_25725_ = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    protected Vec3 getPosition() { return DefaultRandomPos.getPos(f_25725_, 10, 7); }

    @Override
    public boolean m_8036_() {
        // The game's checks for passengers and long idle time are skipped before the interval
        // roll.
        if (f_25725_.m_217043_().m_188503_(m_183277_(interval)) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    @Override
    public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() { f_25725_.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier); }

    @Override
    public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
