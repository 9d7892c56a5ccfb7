/*
 * Checks Routes, which learns from where a player walks underground and where they come up. walk
 * steps a player one block per 10 ticks along x at y 28, and moving the player up to y 64
 * afterwards makes the last cave spot the exit. The first test shows the exit and mouth lookups
 * surviving logout and respawn and falling back to the respawn position when no exit is known. The
 * second shows choke returning a spot on the walked route ahead of the player only where a pillar
 * hides it.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.ai.Hiding;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Breadcrumbs underground and surface exits per player, kept through logout and death; choke points.
class RoutesTest extends NoNaturalSpawns {
    static void walk(Host host, ServerPlayer p, int fromX, int toX) {
        // The loop stops before toX, so walking -14 to 8 leaves the player at x 7, the mouth
        // asserted below; signum picks the direction, and equal ends walk nothing.
        for (int x = fromX; x != toX; x += Integer.signum(toX - fromX)) {
            p.m_6021_(x + 0.5, 28, 0.5);
            host.tick(10);
        }
    }

    @Test
    void exitsAreKeptThroughLogoutAndDeath() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Ann");
        walk(host, alex, -14, 8);
        // Moving up to y 64 from x 7 turns the last underground spot into the exit.
        alex.m_6021_(9.5, 64, 0.5);
        host.tick(20);
        BlockPos mouth = new BlockPos(7, 28, 0);
        assertEquals(mouth, Routes.exitFor(alex));

        host.server.m_6846_().remove(alex);
        ServerPlayer again = host.join("Ann");
        again.m_6021_(0.5, 28, 20.5);
        // From (0.5, 28, 20.5) the mouth at (7, 28, 0) is about 21.5 blocks away, inside 64 but
        // beyond 20.
        assertEquals(mouth, Routes.mouth(again, 64));
        assertNull(Routes.mouth(again, 20), "only within range");

        ServerPlayer reborn = host.server.m_6846_().respawn(again, true);
        reborn.m_6021_(0.5, 28, 0.5);
        assertEquals(mouth, Routes.exitFor(reborn));

        // Without a known exit the bed is the way out.
        ServerPlayer bob = host.join("Bob");
        assertNull(Routes.exitFor(bob));
        bob.setRespawnPosition(Level.OVERWORLD, new BlockPos(40, 64, 0));
        assertEquals(new BlockPos(40, 64, 0), Routes.exitFor(bob));
    }

    @Test
    void chokePointLiesOnAWellTrodRouteAheadOfThePlayer() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        for (int i = 0; i < 2; i++) {
            // Two round trips and one more pass east end at x 15 before the climb, so the exit is
            // (15, 28, 0).
            walk(host, alex, -16, 16);
            walk(host, alex, 16, -16);
        }
        walk(host, alex, -16, 16);
        alex.m_6021_(16.5, 64, 0.5);
        host.tick(20);
        BlockPos exit = Routes.exitFor(alex);
        assertEquals(new BlockPos(15, 28, 0), exit);

        alex.m_6021_(-14.5, 28, 0.5);
        // From x -14.5 looking along +x the tunnel is still open, so no spot ahead is hidden and
        // none is offered.
        assertNull(Routes.choke(alex, host.level, exit, new Vec3(1, 0, 0)), "never a spot the player sees");
        // A stone pillar at x -8, y 28..33, z -1..2 cuts the player's sight further along the
        // route.
        for (int y = 28; y <= 33; y++) {
            for (int z = -1; z <= 2; z++) {
                host.level.setBlock(new BlockPos(-8, y, z), Blocks.STONE.m_49966_());
            }
        }
        BlockPos c = Routes.choke(alex, host.level, exit, new Vec3(1, 0, 0));
        // The spot must be at the route's height, with x from -4 up to 11, between the player and
        // the exit.
        assertTrue(c != null && c.m_123342_() == 28 && c.m_123341_() >= -4 && c.m_123341_() < 12, "ahead on the route: " + c);
        assertFalse(Hiding.canSee(alex, Vec3.m_82512_(c)), "behind the pillar");
    }
}
