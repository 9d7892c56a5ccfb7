// Stand-in for the game's LookControl: only what cave_dweller calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24964_(Vec3 pos) { setLookAt(pos.f_82479_, pos.f_82480_, pos.f_82481_, 10.0F, 40.0F); }

    public void m_24960_(Entity entity, float yMax, float xMax) {
        setLookAt(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMax, xMax);
    }

    private void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }

    /**
     * The game's tick also clamps the head within its limit of the body while navigating, which
     * this tick does not do.
     */
    public void tick() {
        if (lookAtCooldown <= 0) {
            mob.m_146926_(0.0F);
            mob.m_5616_(MoveControl.rotlerp(mob.f_20885_, mob.f_20883_, 10.0F));
            return;
        }
        lookAtCooldown--;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h < 1.0E-5 && Math.abs(dy) < 1.0E-5) return;
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, h) * (180.0 / Math.PI));
        mob.m_5616_(MoveControl.rotlerp(mob.f_20885_, yaw, yMaxRotSpeed));
        mob.m_146926_(MoveControl.rotlerp(mob.m_146909_(), pitch, xMaxRotAngle));
    }
}
