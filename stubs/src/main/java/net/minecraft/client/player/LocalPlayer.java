// Stand-in for the game's LocalPlayer: only what cave_dweller calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    static final double WALK_SPEED = 0.1;
    // Movement keys held this tick: forward (+1) / back (-1), left (+1) / right (-1).
    public float forwardImpulse, leftImpulse;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    // The player reads its movement keys only while it controls the camera.
    public boolean m_108636_() {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.m_91288_() == this;
    }

    @Override
    public void m_8107_() {
        if (m_108636_() && (forwardImpulse != 0 || leftImpulse != 0)) {
            double w = Math.toRadians(m_146908_());
            double dx = (leftImpulse * Math.cos(w) - forwardImpulse * Math.sin(w)) * WALK_SPEED;
            double dz = (forwardImpulse * Math.cos(w) + leftImpulse * Math.sin(w)) * WALK_SPEED;
            m_20256_(new Vec3(dx, m_20184_().f_82480_, dz));
        }
        super.m_8107_();
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        if (actionBar) mc.f_91065_.m_93063_(message, false);
        else mc.f_91065_.chat.add(message);
    }

    @Override
    public boolean m_7578_() { return true; }
}
