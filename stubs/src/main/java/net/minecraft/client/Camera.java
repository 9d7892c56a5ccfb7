// Stand-in for the game's Camera: only what cave_dweller calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    static final double THIRD_PERSON_DISTANCE = 4;
    private boolean f_90560_;
    private Vec3 position = new Vec3(0, 0, 0);
    private Entity entity;
    public float yaw, pitch, roll;

    /**
     * The level argument is ignored, so a detached camera always sits the full 4 blocks out, while
     * the game pulls it in front of any block in the way.
     */
    public void m_90575_(BlockGetter level, Entity e, boolean detached, boolean mirror, float pt) {
        entity = e;
        f_90560_ = detached;
        yaw = lerp(pt, e.f_19859_, e.m_146908_()) + (mirror ? 180 : 0);
        pitch = mirror ? -lerp(pt, e.f_19860_, e.m_146909_()) : lerp(pt, e.f_19860_, e.m_146909_());
        roll = 0;
        Vec3 eye = e.m_20299_(pt);
        if (detached) {
            double p = Math.toRadians(pitch), w = Math.toRadians(yaw), d = THIRD_PERSON_DISTANCE;
            eye = new Vec3(eye.f_82479_ + Math.sin(w) * Math.cos(p) * d, eye.f_82480_ + Math.sin(p) * d, eye.f_82481_ - Math.cos(w) * Math.cos(p) * d);
        }
        m_90584_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
    }

    private static float lerp(float t, float a, float b) { return a + t * (b - a); }

    protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 m_90583_() { return position; }

    public Vec3 getPosition() { return m_90583_(); }

    public boolean isDetached() { return f_90560_; }

    public Entity getEntity() { return entity; }
}
