/*
 * Poses a humanoid model for a Player or Steve during the rip sequence. It hides the head or legs
 * for 300 ticks after the entity's entry in Rip.headless or Rip.legless. It takes a tick from the
 * carrying CaveDwellerEntity, or holds tick 150 while Rip.lie is positive, and blends the two
 * keyframe rows around that tick with a smoothstep curve. Sine shakes that depend on the tick
 * range are then added on top. The timestamp maps belong to Rip, and recent also prunes them.
 */
package de.tormedor.cave_dweller.kill;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.steve.Steve;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class RipPose {

    // ─── Rip keyframes ──────────────────────────────────────────────────────────
    // format: [tick,
    //          headPitch, headYaw, headRoll,
    //          bodyPitch, bodyYaw, bodyRoll,
    //          rArmPitch, rArmYaw, rArmRoll,
    //          lArmPitch, lArmYaw, lArmRoll,
    //          rLegPitch, rLegYaw, rLegRoll,
    //          lLegPitch, lLegYaw, lLegRoll]
    static final float[][] keys = {
            {0f,   0f, 0f, 0f,        0f, 0f, 0f,
                    -0.60f, 0f, 0.30f,   -0.60f, 0f, -0.30f,
                    0.20f, 0f, 0.05f,    -0.20f, 0f, -0.05f},
            {2f,   -0.45f, 0f, 0f,    0.10f, 0f, 0f,
                    0.40f, 0f, 0.70f,    0.40f, 0f, -0.70f,
                    0.50f, 0f, 0.10f,    0.30f, 0f, -0.10f},
            {5f,   0.50f, 0f, 0f,     0.05f, 0f, 0f,
                    -1.30f, 0.20f, -0.15f, -1.40f, -0.20f, 0.15f,
                    -0.60f, 0f, 0.05f,   -0.30f, 0f, -0.05f},
            {9f,   0.60f, 0f, 0f,     0f, 0f, 0f,
                    -1.05f, 0.15f, -0.10f, -1.10f, -0.15f, 0.10f,
                    0.20f, 0f, 0.05f,    -0.30f, 0f, -0.05f},
            {14f,  -0.30f, 0f, 0f,    0f, 0f, 0f,
                    -2.60f, 0f, 0.50f,   -2.70f, 0f, -0.50f,
                    -0.50f, 0f, 0.15f,   -0.20f, 0f, -0.15f},
            {18f,  0.50f, 0f, 0f,     0f, 0f, 0f,
                    -0.30f, 0f, 1.30f,   -0.20f, 0f, -1.20f,
                    0.10f, 0f, 0.20f,    0.05f, 0f, -0.20f},
            {22f,  0.35f, 0.30f, 0f,  0f, 0f, 0f,
                    -1.90f, 0.30f, 0.20f, -1.80f, -0.30f, -0.20f,
                    -0.50f, 0f, 0.10f,   -0.10f, 0f, -0.10f},
            {58f,  0.30f, -0.20f, 0f, 0f, 0f, 0f,
                    -1.70f, 0.20f, 0.30f, -1.90f, -0.20f, -0.30f,
                    -0.30f, 0f, 0.10f,   0.20f, 0f, -0.10f},
            {62f,  0.80f, 0f, 0f,     0f, 0f, 0f,
                    -0.20f, 0f, 1.20f,   -0.20f, 0f, -1.20f,
                    -0.10f, 0f, 0.05f,   -0.10f, 0f, -0.05f},
            {70f,  0.90f, 0f, 0f,     0f, 0f, 0f,
                    0.20f, 0f, 1.40f,    0.20f, 0f, -1.40f,
                    -0.10f, 0f, 0.05f,   -0.10f, 0f, -0.05f},
            {74f,  0.50f, 0f, 0.20f,  0f, 0f, 0f,
                    -0.60f, 0f, 1.60f,   -0.80f, 0f, -1.60f,
                    0f, 0f, 0f,          0f, 0f, 0f},
            {84f,  0.20f, -0.30f, 0f, 0f, 0f, 0f,
                    -2.20f, -0.30f, 0.10f, -2.30f, 0.30f, -0.10f,
                    0f, 0f, 0f,          0f, 0f, 0f},
            {90f,  -0.20f, 1.10f, 0.30f, 0f, 0f, 0f,
                    -2.40f, -0.20f, 0.30f, -2.50f, 0.20f, -0.30f,
                    0f, 0f, 0f,          0f, 0f, 0f},
            {92f,  0f, 0f, 0f,        0.10f, 0f, 0f,
                    -0.40f, 0f, 1.40f,   -0.40f, 0f, -1.40f,
                    0f, 0f, 0f,          0f, 0f, 0f},
            {100f, 0f, 0f, 0f,        0f, 0f, 0f,
                    -0.10f, 0f, 0.50f,   -0.15f, 0f, -0.45f,
                    0f, 0f, 0f,          0f, 0f, 0f},
            {200f, 0f, 0f, 0f,        0f, 0f, 0f,
                    -0.05f, 0f, 0.30f,   -0.05f, 0f, -0.30f,
                    0f, 0f, 0f,          0f, 0f, 0f},
    };

    /**
     * Looks up the timestamp stored under the key m_19879_ returns and reports whether
     * entity.f_19853_.m_46467_() is still less than len past it. An expired entry is removed, so
     * later calls return false at once through the null check.
     */
    static boolean recent(Map<Integer, Long> map, LivingEntity entity, int len) {
        Long at = map.get(entity.m_19879_());

        if (at == null) {
            return false;
        }

        // With a stored value of 1000 and len 300, this is true through 1299; at 1300 the entry is
        // dropped.
        if (entity.f_19853_.m_46467_() - at < len) {
            return true;
        }

        map.remove(entity.m_19879_());
        return false;
    }

    public static boolean noHead(LivingEntity entity) {
        return recent(Rip.headless, entity, 300);
    }

    /**
     * Also true when RipCam.self reports the entity, so the head can be hidden with no headless
     * entry at all.
     */
    public static boolean hideHead(LivingEntity entity) {
        return noHead(entity) || RipCam.self(entity);
    }

    public static boolean noLegs(LivingEntity entity) {
        return recent(Rip.legless, entity, 300);
    }

    /**
     * Columns i, i+1 and i+2 of two key rows hold one part's pitch, yaw and roll in the key
     * format. Each pair is passed with t to Mth.m_14179_ and stored in f_104203_, f_104204_ and
     * f_104205_.
     */
    static void set(ModelPart p, float[] a, float[] b, int i, float t) {
        p.f_104203_ = Mth.m_14179_(t, a[i],   b[i]);
        p.f_104204_ = Mth.m_14179_(t, a[i+1], b[i+1]);
        p.f_104205_ = Mth.m_14179_(t, a[i+2], b[i+2]);
    }

    /**
     * Sum of two Mth.m_14031_ waves at frequencies f1 and f2, weighted 0.6 and 0.4, with the
     * second shifted by 1.3 so their peaks do not coincide.
     */
    static float jit(float tick, float f1, float f2) {
        return Mth.m_14031_(tick * f1) * 0.6f + Mth.m_14031_(tick * f2 + 1.3f) * 0.4f;
    }

    public static void pose(HumanoidModel<?> m, LivingEntity e, float age) {
        // Any other entity type is left untouched.
        if (!(e instanceof Player) && !(e instanceof Steve)) {
            return;
        }
        boolean noHead = hideHead(e);
        boolean noLegs = noLegs(e);
        // For Steve the flags are set back to true when a part is not hidden; for a Player they
        // are only ever cleared here.
        if (noHead) {
            m.f_102808_.f_104207_ = false;
            m.f_102809_.f_104207_ = false;
        } else if (e instanceof Steve) {
            m.f_102808_.f_104207_ = true;
            m.f_102809_.f_104207_ = true;
        }
        if (noLegs) {
            m.f_102814_.f_104207_ = false;
            m.f_102813_.f_104207_ = false;
        } else if (e instanceof Steve) {
            m.f_102814_.f_104207_ = true;
            m.f_102813_.f_104207_ = true;
        }
        // the pants overlay layers follow the legs' visibility
        if (m instanceof PlayerModel<?> pm && noLegs) {
            pm.f_103376_.f_104207_ = false;
            pm.f_103377_.f_104207_ = false;
        } else if (m instanceof PlayerModel<?> playerModel && e instanceof Steve) {
            playerModel.f_103376_.f_104207_ = true;
            playerModel.f_103377_.f_104207_ = true;
        }

        float tick;

        // While carried, the tick is Rip.age of the carrier plus Minecraft.m_91087_().m_91296_(),
        // so it can fall between whole ages.
        if (e.m_20202_() instanceof CaveDwellerEntity cd) {
            tick = Rip.age(cd) + Minecraft.m_91087_().m_91296_();
        } else {
            float lie = Rip.lie(e, 0f);

            if (lie > 0f) {
                // not carried: hold a late, settled frame
                tick = 150f;
            } else {
                // Neither carried nor lying: no pose is applied, but the visibility changes above
                // still stand.
                return;
            }
        }

        // key interp
        int i = 0;

        // Moves i to the row pair that brackets tick; rows must be in rising tick order. The
        // keys.length - 2 bound keeps i + 1 valid, so any tick past 100 blends rows 100 and 200;
        // the held tick 150 gives t = 50 / 100 = 0.5.
        while (i < keys.length - 2 && tick > keys[i + 1][0]) {
            i++;
        }

        float[] a = keys[i];
        float[] b = keys[i + 1];
        // Mth.m_14036_ with bounds 0 and 1 holds t in range before the first row and after the
        // last. Tick 3 lies between rows 2 and 5, giving t = 1/3.
        float t = Mth.m_14036_((tick - a[0]) / (b[0] - a[0]), 0f, 1f);

        // Smoothstep eases the blend near each key: t = 1/3 becomes 1/9 * 7/3 = 7/27, about 0.26.
        // The offsets 1, 4, 7, 10, 13 and 16 pick the head, body, arm and leg columns of the key
        // format, in that order.
        t = t * t * (3f - 2f * t);
        set(m.f_102808_, a, b, 1, t);
        set(m.f_102810_, a, b, 4, t);
        set(m.f_102811_, a, b, 7, t);
        set(m.f_102812_, a, b, 10, t);
        set(m.f_102813_, a, b, 13, t);
        set(m.f_102814_, a, b, 16, t);

        // These offsets are added after the keyframe values, so each tick range layers motion on
        // the blended pose. Ticks 14 to 20, 60 to 62 and 100 onward get none.
        if (tick > 5f && tick < 14f) {
            float kick = Mth.m_14031_(tick * 0.95f);

            m.f_102813_.f_104203_ += kick * 0.80f;
            m.f_102814_.f_104203_ -= kick * 0.80f;
            m.f_102808_.f_104204_ += Mth.m_14031_(tick * 0.70f) * 0.25f;
        } else if (tick >= 20f && tick < 60f) {
            // s cuts the arm and leg shake to 60 percent from tick 40 on.
            float s = (tick < 40f) ? 1f : 0.6f;

            m.f_102811_.f_104203_ += jit(tick, 1.3f, 2.1f) * 0.35f * s;
            m.f_102812_.f_104203_ += jit(tick, 1.1f, 2.6f) * 0.35f * s;
            m.f_102811_.f_104205_ += jit(tick, 0.9f, 1.7f) * 0.20f;
            m.f_102812_.f_104205_ -= jit(tick, 0.8f, 1.9f) * 0.20f;
            m.f_102813_.f_104203_ += Mth.m_14031_(tick * 0.85f) * 0.70f * s;
            m.f_102814_.f_104203_ -= Mth.m_14031_(tick * 0.85f) * 0.70f * s;

            float bite = 0f;

            // Each hit tick adds a head-yaw bump whose proximity is 1 at the hit and 0 four ticks
            // away, so tick 28 adds 1 - 2/4 = 0.5. The hits are 15 ticks apart, so they never
            // overlap.
            for (float hit : new float[]{30f, 45f}) {
                float proximity = 1f - Math.abs(tick - hit) / 4f;

                bite += Mth.m_14036_(proximity, 0f, 1f);
            }

            m.f_102808_.f_104204_ += bite * 1.0f + Mth.m_14031_(tick * 0.6f) * 0.2f;
        } else if (tick >= 62f && tick < 70f) {
            // rise goes from 0 at tick 62 toward 1 at 70, scaling the arm jitter from half to
            // about one and a half times.
            float rise = (tick - 62f) / 8f;

            m.f_102811_.f_104203_ += jit(tick, 3.1f, 4.7f) * 0.25f * (0.5f + rise);
            m.f_102812_.f_104203_ += jit(tick, 2.9f, 5.3f) * 0.25f * (0.5f + rise);
            m.f_102808_.f_104203_ += jit(tick, 2.3f, 3.9f) * 0.10f;
            m.f_102810_.f_104205_ += jit(tick, 2.0f, 3.3f) * 0.06f;
        } else if (tick >= 70f && tick < 84f) {
            // The factor (84 - tick) / 10, bounded by Mth.m_14036_ to 0..1, stays 1 up to tick 74
            // and is 0.5 at tick 79, so the twitch dies out by 84.
            float twitch = Mth.m_14031_(tick * 3.1f) * 0.35f
                    * Mth.m_14036_((84f - tick) / 10f, 0f, 1f);

            m.f_102811_.f_104203_ += twitch;
            m.f_102812_.f_104203_ -= twitch;
            m.f_102810_.f_104205_ += twitch * 0.15f;
        } else if (tick >= 84f && tick < 90f) {
            // Here rise scales only the head term, from 0 at tick 84 toward 1 at 90.
            float rise = (tick - 84f) / 6f;

            m.f_102811_.f_104203_ += jit(tick, 3.7f, 5.1f) * 0.30f;
            m.f_102812_.f_104203_ += jit(tick, 3.3f, 4.9f) * 0.30f;
            m.f_102808_.f_104204_ += jit(tick, 4.0f, 6.0f) * 0.08f * rise;
        } else if (tick >= 90f && tick < 100f) {
            // The amplitude shrinks with (100 - tick) / 10: at tick 95 it is 0.25 * 5 / 10 =
            // 0.125, reaching 0 at 100.
            float fade = Mth.m_14031_(tick * 3.4f) * 0.25f * (100f - tick) / 10f;

            m.f_102811_.f_104203_ += fade;
            m.f_102812_.f_104203_ -= fade * 0.8f;
            m.f_102811_.f_104205_ += fade * 0.4f;
        }

        // Runs after every head change above, so f_102809_ receives the final state of f_102808_.
        m.f_102809_.m_104315_(m.f_102808_);
    }
}
