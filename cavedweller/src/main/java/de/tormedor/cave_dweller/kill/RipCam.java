/*
 * Runs a client-side first-person kill camera while the local player rides a CaveDwellerEntity.
 * The client tick handler detects the start and back-dates the start tick by the dweller's
 * animation age. It also forces first-person view and, from Rip.DROP on, moves a falling head
 * point each tick, all in static fields that the render handlers read. pos() and angles() turn
 * that state into a camera position and yaw/pitch/roll each frame. They mix KillFrames tables,
 * passed through Rip.at with the stored yaw, with struggle and shake offsets. end() restores the
 * saved camera type and clears the references once the player changes, or is alive, unmounted and
 * past Rip.LEN.
 */
package de.tormedor.cave_dweller.kill;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT)
public class RipCam {
    /**
     * The local player the sequence started for; a different LocalPlayer instance ends the
     * sequence.
     */
    static LocalPlayer victim;
    static CaveDwellerEntity dweller;
    /**
     * Camera type in use before first person was forced; null means nothing needs restoring.
     */
    static CameraType saved;
    /**
     * World game time of tick 0 of the sequence, back-dated so elapsed() matches the dweller's
     * animation age.
     */
    static long start;
    /**
     * Dweller facing in degrees; every Rip.at placement and look() is relative to it.
     */
    static float yaw;
    /**
     * base is the last dweller position, or the player's own position if never mounted. head and
     * headO are the head point now and one tick earlier, and vel is its per-tick motion.
     */
    static Vec3 base, head, headO, vel;
    /**
     * Y of base when the head was spawned; the head rests 0.25 above it.
     */
    static double ground;

    /** Ticks since the kill animation started. */
    static int elapsed() { return (int) (Minecraft.m_91087_().f_91073_.m_46467_() - start); }

    static void end(Minecraft mc) {
        // The original camera type goes back only if this code replaced it.
        if (saved != null) mc.f_91066_.m_92157_(saved);
        saved = null; victim = null; dweller = null; vel = null; headO = null; head = null; base = null;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Running once per tick at END keeps the head physics at one step per game tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) { end(mc); return; }

        if (victim == null) {
            if (player.m_20202_() instanceof CaveDwellerEntity d) {
                victim = player; dweller = d;
                // Example: game time 1000 and dweller age 12 give start 988, so elapsed() is
                // already 12 and the tables stay in step with the dweller.
                start = mc.f_91073_.m_46467_() - Rip.age(d);
                yaw = d.m_146908_();
                // Blanks the GUI overlay message by setting an empty component.
                mc.f_91065_.m_93063_(Component.m_237119_(), false);
            }
        }
        if (victim == null) return;
        // The sequence keeps running while the victim is dead, still riding, or within Rip.LEN
        // ticks of the start. Any other tick hands over to end(), which restores the saved camera.
        if (player == victim && (!player.m_6084_() || player.m_20159_() || elapsed() <= Rip.LEN)) {
            if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
                // Saved only on the first switch, so a later forced first person never overwrites
                // the player's original choice.
                if (saved == null) saved = mc.f_91066_.m_92176_();
                mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            }
            // While mounted, base and yaw follow the dweller; after dismount they keep their last
            // values.
            if (player.m_20202_() == dweller) { base = dweller.m_20182_(); yaw = dweller.m_146908_(); }
            if (base == null) base = player.m_20182_();

            if (elapsed() >= Rip.DROP) {
                // the severed head is thrown forward and falls with simple gravity and bouncing
                if (head == null) {
                    head = Rip.at(base, yaw, KillFrames.hand[Rip.DROP]);
                    float r = yaw * 0.017453292F;
                    // In Minecraft's facing convention, yaw 0 gives vel (0, 0.05, 0.06), a small
                    // forward toss along +z.
                    vel = new Vec3(-Mth.m_14031_(r) * 0.06, 0.05, Mth.m_14089_(r) * 0.06);
                    ground = base.f_82480_;
                }
                headO = head;
                // Gravity then 2% drag each tick: the first step gives vy = (0.05 - 0.04) * 0.98 =
                // 0.0098.
                vel = vel.m_82520_(0, -0.04, 0).m_82490_(0.98);
                head = head.m_82549_(vel);
                if (head.f_82480_ < ground + 0.25) {
                    head = new Vec3(head.f_82479_, ground + 0.25, head.f_82481_);
                    // On landing, horizontal speed keeps 40%; vy -0.2 rebounds as +0.06, while vy
                    // -0.1 is under 0.15 and stops.
                    vel = new Vec3(vel.f_82479_ * 0.4, Math.abs(vel.f_82480_) > 0.15 ? -vel.f_82480_ * 0.3 : 0, vel.f_82481_ * 0.4);
                }
            }
        } else end(mc);
    }

    /**
     * True only while the current local player is the stored victim.
     */
    public static boolean on() { return victim != null && Minecraft.m_91087_().f_91074_ == victim; }

    /**
     * Also false from Rip.RIP on.
     */
    public static boolean self(Entity e) { return on() && e == victim && elapsed() < Rip.RIP; }

    /**
     * Follows the dweller's interpolated position while it is alive, otherwise the frozen base,
     * which may still be null.
     */
    static Vec3 origin(float pt) { return dweller != null && dweller.m_6084_() ? dweller.m_20318_(pt) : base; }

    /**
     * v[3] is a tilt in degrees; the eye swings round the table head point on a radius near 1.62.
     * At tilt 0 it sits 1.62 straight up. At 90 the radius drops to 1.52 behind along the yaw and
     * 0.12 up.
     */
    static Vec3 eye(float time, Vec3 anchor) {
        float[] v = Rip.tab(KillFrames.vic, time);
        float a = v[3] * 0.017453292F;
        float cl = 1.62f - 0.1f * Mth.m_14031_(a);
        Vec3 headPos = Rip.at(anchor, yaw, v[0], v[1], v[2]);
        Vec3 back = Rip.at(Vec3.f_82478_, yaw, 1, 0, 0);
        return headPos.m_82549_(back.m_82490_(cl * Mth.m_14031_(a))).m_82520_(0, cl * Mth.m_14089_(a) + 0.12f * Mth.m_14031_(a), 0);
    }

    public static Vec3 pos(float pt) {
        if (!on()) return null;
        float time = elapsed() + pt;
        Vec3 anchor = origin(pt);
        if (anchor == null) return null;
        // For the first 10 ticks the view stays at the player's own interpolated eye, shifted only
        // by the struggle offsets.
        if (time < 10) { float[] fv = fight(time); return victim.m_20299_(pt).m_82549_(Rip.at(Vec3.f_82478_, yaw, 0, fv[4], fv[3])); }
        // Needs both head samples, so the first DROP tick falls through until tick() has stepped
        // the head once; then it lerps between the last two ticks.
        if (elapsed() >= Rip.DROP && head != null && headO != null) return headO.m_165921_(head, pt);
        // Between Rip.RIP and the drop the camera rides the hand frame, 0.05 higher.
        if (time >= Rip.RIP) { float[] h = Rip.tab(KillFrames.hand, time); return Rip.at(anchor, yaw, h[0], h[1] + 0.05f, h[2]); }
        float[] fv = fight(time);
        return eye(time, anchor).m_82549_(Rip.at(Vec3.f_82478_, yaw, 0, fv[4], fv[3]));
    }

    /** Yaw and pitch to look from one point at another, relative to the dweller's facing. */
    static float[] look(Vec3 from, Vec3 to) {
        // fl and fr are the dweller's forward x and z. depth is positive for a target behind that
        // forward direction, and right is the sideways component.
        Vec3 l = to.m_82546_(from);
        float r = yaw * 0.017453292F;
        double fl = -Mth.m_14031_(r), fr = Mth.m_14089_(r);
        double depth = -(l.f_82479_ * fl + l.f_82481_ * fr);
        double right = -(-l.f_82479_ * fr + l.f_82481_ * fl);
        float pitch = (float) (-Mth.m_14136_(l.f_82480_, depth) * 57.2957763671875);
        // A target straight behind the dweller's facing gives pitch 0 and yaw + 180, so the camera
        // faces against the dweller's facing.
        float yw = yaw + 180f + (float) (Mth.m_14136_(right, Math.sqrt(depth * depth + l.f_82480_ * l.f_82480_)) * 57.2957763671875);
        return new float[] { yw, pitch };
    }

    /**
     * Strength is zero before tick 3 and from Rip.RIP on, so fight() adds nothing outside that
     * window.
     */
    static float strength(float t) {
        // Scales every fight() channel; the 1.2 and 1.3 bands make the strongest shake.
        if (t < 3) return 0f;
        if (t < Rip.SLAM) return 0.8f;
        if (t < 22) return 0.3f;
        if (t < 60) return t < 40 ? 1f : 0.7f;
        if (t < Rip.LEGS) return 1.2f;
        if (t < 78) return 0.5f;
        if (t < 84) return 0.7f;
        if (t < Rip.RIP) return 1.3f;
        return 0f;
    }

    /** Struggle offsets: yaw, pitch, roll, sideways and vertical camera shift. */
    static float[] fight(float t) {
        float s = strength(t);
        if (s <= 0) return new float[] { 0f, 0f, 0f, 0f, 0f };
        // burst counts only where the product tops 0.35, then is scaled by 2.5, so it ranges 0 to
        // (1 - 0.35) * 2.5 = 1.625.
        float burst = Mth.m_14031_(t * 0.37f) * Mth.m_14031_(t * 0.23f + 1f);
        burst = burst > 0.35f ? (burst - 0.35f) * 2.5f : 0f;
        float hv = (Mth.m_14031_(t * 0.31f) * 9f + Mth.m_14031_(t * 0.53f + 2f) * 5f + Mth.m_14031_(t * 1.7f) * burst * 6f) * s;
        float ph = (Mth.m_14031_(t * 0.43f + 1f) * 4f + Mth.m_14031_(t * 0.71f) * 2.5f - burst * 4f) * s;
        float rl = (Mth.m_14031_(t * 0.27f + 3f) * 6f + Mth.m_14031_(t * 0.61f) * 3f + burst * Mth.m_14031_(t * 1.3f) * 5f) * s;
        float px = (Mth.m_14031_(t * 0.31f) * 0.05f + Mth.m_14031_(t * 1.7f) * burst * 0.03f) * s;
        float py = (Mth.m_14031_(t * 0.43f + 1f) * 0.03f + burst * 0.02f) * s;
        return new float[] { hv, ph, rl, px, py };
    }

    /**
     * Averages two sines, so the result stays within -1 to 1.
     */
    static float wave(float t, float a, float b) { return (Mth.m_14031_(t * a) + Mth.m_14031_(t * b + 2f)) * 0.5f; }

    @SubscribeEvent
    public static void angles(ViewportEvent.ComputeCameraAngles e) {
        if (!on()) return;
        float pt = (float) e.getPartialTick();
        float t = elapsed() + pt;
        Vec3 anchor = origin(pt);
        if (anchor == null) return;
        // Table lookups are clamped at Rip.LEN, the last tick the sequence runs.
        Vec3 face = Rip.at(anchor, yaw, Rip.tab(KillFrames.face, Math.min(t, Rip.LEN)));
        Vec3 hand = Rip.at(anchor, yaw, Rip.tab(KillFrames.hand, Math.min(t, Rip.LEN)));
        float roll = 0;
        float yw, pitch, shake;
        if (t < Rip.RIP) {
            Vec3 cam = t < 10 ? victim.m_20299_(pt) : eye(t, anchor);
            Vec3 tgt = face;
            // From tick 58 the gaze moves toward the hand, reaching 85% after 5 ticks, and from 79
            // it moves fully onto it over 4 ticks.
            if (t >= 58 && t < 78) tgt = face.m_165921_(hand, Mth.m_14036_((t - 58) / 5f, 0, 1) * 0.85f);
            else if (t >= 78) tgt = face.m_165921_(hand, Mth.m_14036_((t - 79) / 4f, 0, 1));

            float[] lk = look(cam, tgt);
            yw = lk[0]; pitch = lk[1];
            // Each band adds its own offsets and a shake amplitude; bands that start at 0 add only
            // to look(). Example: at t = 2, k = 0.5 adds 9 degrees of pitch.
            if (t < 4) {
                float k = 1f - t / 4f;
                pitch += 18f * k;
                roll += 14f * k * Mth.m_14031_(t * 3.3f);
                yw += 8f * k * Mth.m_14031_(t * 2.1f);
                shake = 1.2f;
            } else if (t < 10) {
                pitch += Mth.m_14031_(t * 0.8f) * 4f;
                roll += Mth.m_14031_(t * 0.6f) * 5f;
                shake = 0.7f;
            } else if (t < Rip.SLAM) {
                float p = (t - 10) / 8f;
                roll += 30f * p * p;
                yw += Mth.m_14031_(t * 1.9f) * 4f;
                shake = 0.8f + 1.2f * p;
            } else if (t < 60) {
                // Decays by about e every 2.5 ticks after the slam.
                float fade = (float) Math.exp(-(t - Rip.SLAM) / 2.5f);
                pitch += Mth.m_14031_(t * 7.3f) * 6f * fade;
                roll += 7f * Mth.m_14031_(t * 6.1f) * fade + 20f * fade;
                float side = 0;
                // Two triangular pulses, each 8 ticks wide, peaking at ticks 30 and 45, swing the
                // view up to 35 degrees of yaw and 20 of roll.
                for (float st : new float[] { 30, 45 }) side += Mth.m_14036_(1 - Math.abs(t - st) / 4f, 0, 1);
                yw += side * 35f + wave(t, 0.7f, 1.1f) * 6f;
                roll += side * 20f + wave(t, 0.5f, 0.9f) * 5f;
                shake = t < 24 ? 1f : 0.3f;
            } else if (t < Rip.LEGS) {
                float p = (t - 60) / 10f;
                shake = 0.4f + 0.8f * p;
                roll += wave(t, 2.3f, 3.1f) * 3f * p;
            } else if (t < 78) {
                float fade = (float) Math.exp(-(t - Rip.LEGS) / 3f);
                pitch += Mth.m_14031_(t * 8.1f) * 9f * fade - 8f * fade;
                roll += 10f * Mth.m_14031_(t * 6.7f) * fade;
                yw += 5f * Mth.m_14031_(t * 5.3f) * fade;
                shake = 0.5f + 1.2f * fade;
            } else if (t < 84) {
                shake = 0.4f;
                roll += wave(t, 1.7f, 2.9f) * 3f;
            } else {
                float p = (t - 84) / 6f;
                roll += 55f * p * p + wave(t, 4.3f, 5.9f) * 3f;
                yw += 20f * p * p;
                shake = 0.6f + 0.8f * p;
            }
        } else if (elapsed() < Rip.DROP) {
            Vec3 cam = pos(pt);
            float[] vic = Rip.tab(KillFrames.vic, Rip.DROP);
            Vec3 body = Rip.at(anchor, yaw, vic[0], vic[1], vic[2]).m_82549_(Rip.at(Vec3.f_82478_, yaw, 0.9f, 0, 0));
            float[] lk = look(cam, body);
            float g = Mth.m_14036_((t - Rip.RIP) / 3f, 0, 1);
            yw = lk[0] + Mth.m_14031_(t * 4.1f) * 14f * (1 - g);
            pitch = lk[1] + Mth.m_14031_(t * 3.7f) * 10f * (1 - g);
            roll = 35f + Mth.m_14031_(t * 0.5f) * 8f + 40f * (1 - g);
            shake = 0;
        } else {
            Vec3 cam = pos(pt);
            float[] vic = Rip.tab(KillFrames.vic, Rip.DROP);
            // After the drop the body point is placed from base rather than anchor.
            Vec3 body = Rip.at(base, yaw, vic[0], vic[1], vic[2]).m_82549_(Rip.at(Vec3.f_82478_, yaw, 0.6f, 0, 0));
            float[] lk = look(cam, body);
            // Over 10 ticks the view settles: roll goes from 40 to 88, pitch eases toward 5 and
            // yaw turns 25 further.
            float g = Mth.m_14036_((t - Rip.DROP) / 10f, 0, 1);
            yw = lk[0] + 25f * g;
            pitch = Mth.m_14179_(g, lk[1], 5f);
            roll = Mth.m_14179_(g, 40f, 88f);
            shake = 0;
        }
        // fight() returns zeros from Rip.RIP on, so it only affects the live struggle.
        float[] fv = fight(t);
        yw += fv[0]; pitch += fv[1]; roll += fv[2];
        // shake is 0 after Rip.RIP, so these high-frequency jitters stop there.
        pitch += (Mth.m_14031_(t * 9.7f) + Mth.m_14031_(t * 13.1f + 2f)) * shake * 0.5f;
        yw += (Mth.m_14031_(t * 11.3f + 1f) + Mth.m_14031_(t * 7.9f)) * shake * 0.5f;
        roll += Mth.m_14031_(t * 10.1f + 4f) * shake;
        e.setYaw(yw); e.setPitch(pitch); e.setRoll(roll);
    }

    @SubscribeEvent public static void black(RenderGuiEvent.Post e) {}
    /**
     * Hides the first-person hand model for the whole sequence.
     */
    @SubscribeEvent public static void hand(RenderHandEvent e) { if (on()) e.setCanceled(true); }
    @SubscribeEvent public static void hud(RenderGuiOverlayEvent.Pre e) {
        // Of the vanilla overlays, only the crosshair is hidden.
        if (on() && e.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) e.setCanceled(true);
    }
}
