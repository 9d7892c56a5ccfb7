// Stand-in for the game's MoveControl: only what cave_dweller calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private boolean pending;
    private double lastStep;
    private double lastX;
    private double lastZ;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        pending = true;
    }

    // Moves only in ticks after a setWantedPosition call, like the game's one-shot MOVE_TO; stops the walk after.
    public void tick() {
        Vec3 d = mob.m_20184_();
        double x = mob.m_20185_(), z = mob.m_20189_();
        boolean blocked = lastStep > 1.0E-3 && Math.abs(x - lastX) < 1.0E-3 && Math.abs(z - lastZ) < 1.0E-3;
        lastX = x;
        lastZ = z;
        if (!pending) {
            if (lastStep > 0) mob.m_20334_(0, d.f_82480_, 0);
            lastStep = 0;
            return;
        }
        pending = false;
        double dx = wantedX - x, dy = wantedY - mob.m_20186_(), dz = wantedZ - z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) {
            mob.m_20334_(0, d.f_82480_, 0);
            lastStep = 0;
            return;
        }
        AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
        // Velocity is set directly to the speed attribute times the modifier, capped at the
        // distance, while the game sets the mob's speed and forward input instead.
        double step = Math.min(dist, speedModifier * (speed != null ? speed.getValue() : 0));
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        mob.m_146922_(rotlerp(mob.m_146908_(), yaw, 90.0F));
        mob.f_20883_ = mob.m_146908_();
        double vy = d.f_82480_;
        // The jump after a stalled step is this stub's own, since the game does not do it.
        if (mob.m_20096_() && (blocked || dy > 0.6 && dist < Math.max(1.0, mob.m_20205_()))) vy = 0.42;
        mob.m_20334_(dx / dist * step, vy, dz / dist * step);
        lastStep = step;
    }

    static float rotlerp(float from, float to, float max) {
        float diff = to - from;
        diff = ((diff % 360.0F) + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }
}
