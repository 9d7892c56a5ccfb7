/*
 * Static helpers for choosing a place to hide near a target. canSee casts a ray from an entity's
 * eyes against block collision shapes, viewDot measures how squarely a point lies in that entity's
 * gaze, and standable checks for a dry two-block space with a floor. find draws random points in a
 * ring, moves each to standable ground with snap, and scores it with these checks plus light, sky
 * access and distances. It then returns the best-ranked spot the dweller's navigation can reach.
 * The class has no fields, so every call works only from the level, the entities and the dweller's
 * random source.
 */
package de.tormedor.cave_dweller.entities.ai;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Hiding {
    /**
     * Fluids are ignored, so water does not block sight; the result is true only when the clip
     * hits no block at all.
     */
    public static boolean canSee(LivingEntity who, Vec3 to) {
        Level level = who.m_9236_();
        Vec3 from = who.m_146892_();

        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, who)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * The result is the cosine between the look vector and the direction to the point: 1 dead
     * ahead, 0 at right angles, -1 directly behind. Callers compare it to thresholds such as 0.6,
     * 0.2 and -0.1.
     */
    public static double viewDot(LivingEntity who, Vec3 point) {
        Vec3 toPoint = point.m_82546_(who.m_146892_());

        // guard against NaN from a normalize() of a degenerate vector when a point is
        // nearly at the eyes - treat it as directly in view
        if (toPoint.m_82556_() < 1.0e-4) {
            return 1.0;
        }

        Vec3 look = who.m_20252_(1.0F).m_82541_();

        return look.m_82526_(toPoint.m_82541_());
    }

    /**
     * All four tests must pass: a solid block below, no solid block in the cell or the one above
     * it, and an empty fluid state in the cell.
     */
    public static boolean standable(Level level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60767_().m_76334_()
                && !level.m_8055_(pos).m_60767_().m_76334_()
                && !level.m_8055_(pos.m_7494_()).m_60767_().m_76334_()
                && level.m_6425_(pos).m_76178_();
    }

    /**
     * The scan covers eleven cells, from by+4 down to by-6, and returns the first standable one as
     * an immutable copy of the moving cursor. It returns null when none qualifies.
     */
    @Nullable
    private static BlockPos snap(Level level, int bx, int by, int bz) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(bx, by + 4, bz);

        for (int i = 0; i < 11; i++) {
            if (standable(level, cursor)) {
                return cursor.m_7949_();
            }
            cursor.m_122184_(0, -1, 0);
        }

        return null;
    }

    // scores random spots in a ring around a point by cover, light and distance, and returns
    // the first of the three best that can be reached
    @Nullable
    public static BlockPos find(CaveDwellerEntity dweller, LivingEntity who, Vec3 around, double inner, double outer, double relaxedInner, int tries) {
        List<Player> others = dweller.others(48.0);
        Level level = dweller.m_9236_();
        RandomSource rng = dweller.m_217043_();
        Vec3 whoPos = who.m_146892_();

        List<BlockPos> bestSpots = new ArrayList<>();
        List<Double> bestScores = new ArrayList<>();

        for (int i = 0; i < tries; i++) {
            double ang = rng.m_188500_() * Math.PI * 2;
            // The radius is uniform between inner and outer, so per unit area the ring is sampled
            // more densely near its inner edge.
            double dist = inner + rng.m_188500_() * (outer - inner);

            // The sample keeps the centre's block height; snap looks for ground four blocks above
            // to six below it, and points with no ground there are dropped.
            BlockPos pos = Hiding.snap(level,
                    (int) Math.floor(around.f_82479_ + Math.cos(ang) * dist),
                    (int) Math.floor(around.f_82480_),
                    (int) Math.floor(around.f_82481_ + Math.sin(ang) * dist)
            );

            if (pos != null && level.m_6857_().m_61937_(pos)) {
                // Every test is made at a point one block above the spot's bottom centre, not at
                // floor level.
                Vec3 center = Vec3.m_82539_(pos).m_82520_(0.0, 1.0, 0.0);
                double dPlayer = center.m_82554_(whoPos);

                // don't pop in on top of them
                if (dPlayer < 3.5) {
                    continue;
                }

                double score = 0.0;

                boolean seen = Hiding.canSee(who, center);
                double dot = Hiding.viewDot(who, center);

                // An unseen spot earns 5, plus 1.5 when a point 1.2 blocks to any side of it is
                // visible to the target.
                if (!seen) {
                    score += 5.0;
                    if (Hiding.canSee(who, center.m_82520_(1.2, 0.0, 0.0))
                            || Hiding.canSee(who, center.m_82520_(-1.2, 0.0, 0.0))
                            || Hiding.canSee(who, center.m_82520_(0.0, 0.0, 1.2))
                            || Hiding.canSee(who, center.m_82520_(0.0, 0.0, -1.2))) {
                        score += 1.5;
                    }
                } else {
                    // A visible spot loses 8 inside dot 0.6, loses 3 inside dot 0.2, and otherwise
                    // gains 0.5.
                    score -= dot > 0.6 ? 8.0 : (dot > 0.2 ? 3.0 : -0.5);
                }

                for (Player other : others) {
                    // 1600 is 40 squared, so only other players within 40 blocks who can see the
                    // point cost anything: 6 when it is inside their 0.2 view cone, 2 otherwise.
                    if (other.m_20238_(center) < 1600.0 && Hiding.canSee(other, center)) {
                        score -= Hiding.viewDot(other, center) > 0.2 ? 6.0 : 2.0;
                    }
                }

                int light = level.m_45517_(LightLayer.BLOCK, pos);
                // Block light 0 adds 2.5, falling linearly to 0 at light 15. For example, light 12
                // gives 0.5, then loses 3 more below, for a total of -2.5.
                score += (15 - light) / 15.0 * 2.5;
                // brightly lit spots are poor cover
                if (light > 9) {
                    score -= 3.0;
                }
                if (!level.m_45527_(pos)) {
                    score += 0.6;
                }

                // Each block that the target distance differs from relaxedInner costs 0.35 (5
                // blocks off costs 1.75), and each block of the dweller's own travel costs 0.04.
                score += -Math.abs(dPlayer - relaxedInner) * 0.35;
                score -= dweller.m_20182_().m_82554_(center) * 0.04;

                // This insertion keeps both lists sorted by descending score and aligned by index.
                // A new spot goes ahead of any existing spot with an equal score.
                int idx = 0;
                while (idx < bestScores.size() && bestScores.get(idx) > score) {
                    idx++;
                }

                bestSpots.add(idx, pos);
                bestScores.add(idx, score);
            }
        }

        // Only the top three are path-checked. If none of them can be reached, the result is null
        // even when lower-ranked spots exist.
        for (int k = 0; k < Math.min(3, bestSpots.size()); k++) {
            Path path = dweller.m_21573_().m_7864_(bestSpots.get(k), 1);
            if (path != null && path.m_77403_()) {
                return bestSpots.get(k);
            }
        }

        return null;
    }
}
