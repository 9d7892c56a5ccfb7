// Stand-in for the game's DefaultRandomPos: only what cave_dweller calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int xz, int y) { return find(mob, xz, y, null); }

    public static Vec3 m_148407_(PathfinderMob mob, int xz, int y, Vec3 avoid) {
        return find(mob, xz, y, mob.m_20182_().m_82546_(avoid));
    }

    // Ten tries at a random standing spot in range (on the side facing away, when given), as the game samples.
    private static Vec3 find(PathfinderMob mob, int xz, int y, Vec3 away) {
        RandomSource r = mob.m_217043_();
        Level level = mob.m_9236_();
        for (int i = 0; i < 10; i++) {
            int dx = r.m_188503_(2 * xz + 1) - xz, dy = r.m_188503_(2 * y + 1) - y, dz = r.m_188503_(2 * xz + 1) - xz;
            if (away != null && dx * away.f_82479_ + dz * away.f_82481_ < 0) continue;
            BlockPos p = mob.m_20183_().m_7918_(dx, dy, dz);
            for (int k = 0; k < y && !PathNavigation.isOpen(level, p); k++) p = p.m_7494_();
            for (int k = 0; k < y && PathNavigation.isOpen(level, p.m_7495_()); k++) p = p.m_7495_();
            // Unlike the game, which scores candidates by the mob's walk-target value and skips
            // ones it cannot path to, this takes the first standing spot found.
            if (PathNavigation.isOpen(level, p) && PathNavigation.isOpen(level, p.m_7494_()) && !PathNavigation.isOpen(level, p.m_7495_())) {
                return Vec3.m_82539_(p);
            }
        }
        return null;
    }
}
