/*
 * Tracks one target across ticks: a smoothed velocity, a slowly turning heading, counters for
 * steady movement, standing still and being unseen, and the last position where it was seen.
 * tick() must run once per tick before the queries, because every accessor reads state that tick()
 * leaves behind. predict and predictGround extrapolate from that state.
 */
package de.tormedor.cave_dweller.entities.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Prey {
    private LivingEntity who;
    private Vec3 last;
    private Vec3 vel = Vec3.f_82478_;
    private Vec3 heading = Vec3.f_82478_;
    private int steadyTicks;
    private int stillTicks;
    private Vec3 lastSeen;
    private int unseenTicks;

    public void tick(LivingEntity current, boolean canSeeNow) {
        // Switching to another entity, or to null, clears every field, so stale motion never
        // carries over to a new target.
        if (current != who) {
            who = current;
            last = null;
            vel = Vec3.f_82478_;
            heading = Vec3.f_82478_;
            steadyTicks = 0;
            stillTicks = 0;
            lastSeen = null;
            unseenTicks = 0;
        }

        if (current == null) {
            return;
        }

        Vec3 pos = current.m_20182_();

        // On the first tick after a reset there is no previous position, so velocity stays zero.
        if (last != null) {
            Vec3 delta = pos.m_82546_(last);

            // A jump of more than 2 blocks in one tick (4 squared) counts as no movement, so a
            // sudden relocation does not spike the velocity.
            if (delta.m_82556_() > 4.0) {
                delta = Vec3.f_82478_;
            }

            // The estimate keeps 80% of the old velocity and adds 20% of the new delta. At a
            // constant 0.2 blocks per tick it reaches 0.2*(1-0.8^n) after n ticks.
            vel = vel.m_82490_(0.8).m_82549_(delta.m_82490_(0.2));
        }

        last = pos;

        Vec3 horiz = new Vec3(vel.f_82479_, 0.0, vel.f_82481_);

        // 0.0025 is 0.05 squared, so horizontal speed below 0.05 blocks per tick counts as
        // standing still, the same cutoff isMoving uses.
        if (horiz.m_82556_() > 0.0025) {
            Vec3 dir = horiz.m_82541_();

            // A tick counts as steady when the new direction is within about 32 degrees (cos 0.85)
            // of the current heading.
            if (heading.m_82556_() > 0.0 && heading.m_82526_(dir) > 0.85) {
                steadyTicks++;
            } else {
                steadyTicks = 0;
            }

            // The first direction is taken as the heading directly. After that, each tick blends
            // in 15% of the new direction and renormalizes.
            heading = heading.m_82556_() == 0.0 ? dir : heading.m_82490_(0.85).m_82549_(dir.m_82490_(0.15)).m_82541_();
            stillTicks = 0;
        } else {
            steadyTicks = 0;
            stillTicks++;
        }

        if (canSeeNow) {
            lastSeen = pos;
            unseenTicks = 0;
        } else {
            unseenTicks++;
        }
    }

    // linear extrapolation of the smoothed velocity; a standing target is pushed along its look
    public Vec3 predict(int ticks) {
        if (who == null) {
            return Vec3.f_82478_;
        }

        Vec3 pos = who.m_20182_();

        if (isMoving()) {
            // The height is left unchanged, and only horizontal velocity is extrapolated.
            return pos.m_82520_(vel.f_82479_ * ticks, 0.0, vel.f_82481_ * ticks);
        }

        Vec3 look = who.m_20154_();
        // A standing target is pushed ticks/20 blocks along its look vector, capped at 3. For
        // example, 40 ticks gives 2 blocks.
        double out = Math.min(ticks / 20.0, 3.0);

        return pos.m_82520_(look.f_82479_ * out, 0.0, look.f_82481_ * out);
    }

    public BlockPos predictGround(Level level, int ticks) {
        Vec3 aim = predict(ticks);
        // The scan covers eight cells, starting two above the predicted point, and looks for a
        // solid floor under a non-solid cell. If none is found, the target's own block position is
        // used.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(
                aim.f_82479_, aim.f_82480_ + 2.0, aim.f_82481_
        );

        for (int i = 0; i < 8; i++) {
            if (level.m_8055_(cursor.m_7495_()).m_60767_().m_76334_()
                    && !level.m_8055_(cursor).m_60767_().m_76334_()) {
                return cursor.m_7949_();
            }
            cursor.m_122184_(0, -1, 0);
        }

        return who.m_20183_();
    }

    public boolean isMoving() {
        return vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_ > 0.0025;
    }

    public boolean isCommitted() {
        // Needs more than 20 consecutive steady ticks and a speed above 0.09 blocks per tick.
        return steadyTicks > 20 && speed() > 0.09;
    }

    public double speed() {
        return Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
    }

    public Vec3 heading() {
        return heading;
    }

    public int stillTicks() {
        return stillTicks;
    }

    public int unseenTicks() {
        return unseenTicks;
    }

    public Vec3 lastSeen() {
        return lastSeen;
    }
}
