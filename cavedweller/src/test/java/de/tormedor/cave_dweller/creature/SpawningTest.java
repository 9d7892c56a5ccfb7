/*
 * Runs a Forge host for a set number of ticks and counts the dwellers that appear, then checks
 * where each one stands and how it was spawned. Each test builds its own host with Fixture.forge,
 * joins players, moves time on with host.tick and reads the result through Cave.dwellers. The
 * sealed helper builds a world with exactly one reachable dark spot, so the spawn position can be
 * predicted. The dimension whitelist is static config, so the after-each hook puts it back for the
 * next test.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LightLayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

// Under the Forge start: CaveDweller.serverTick brings dwellers near players underground.
class SpawningTest {
    @AfterEach
    void defaults() {
        // The whitelist is a static value, so a test that changes it would otherwise carry the
        // change into later tests.
        ServerConfig.DIMENSION_WHITELIST.set(List.of("minecraft:overworld"));
    }

    @Test
    void aDwellerComesToAPlayerInTheCave() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        // At 599 ticks, one short of the 600-tick interval, nothing may exist yet; the very next
        // tick must bring exactly one.
        host.tick(599);
        assertEquals(0, Cave.dwellers(host).size());
        host.tick(1);
        List<CaveDwellerEntity> found = Cave.dwellers(host);
        assertEquals(1, found.size());
        CaveDwellerEntity dweller = found.get(0);
        BlockPos at = dweller.m_20183_();
        double dist = Math.sqrt(at.m_123331_(alex.m_20183_()));
        assertTrue(dist >= 16 && dist <= 40, "16 to 40 blocks away: " + dist);
        // Block light 7 or less means the chosen spot is dark.
        assertTrue(host.level.m_45517_(LightLayer.BLOCK, at) <= 7);
        assertFalse(host.level.m_45527_(at));
        assertTrue(dweller.hasSpawned);
        // 100 is 2.5 times the plain dweller's 40 that StrengthTest reads.
        assertEquals(100f, dweller.m_21223_(), "spawned like the mod spawns: finalized, health x2.5");
    }

    // Alex walled into his own column; the only spot in reach is a dark pocket 30 blocks away.
    static Host sealed() {
        Host host = Fixture.forge();
        // true fills the box from (-16,28,-16) to (16,33,16) solid; each false call then carves a
        // hole two blocks high: the player's column at x 0 and a pocket at x 30.
        Cave.fill(host, -16, 28, -16, 16, 33, 16, true);
        Cave.fill(host, 0, 28, 0, 0, 29, 0, false);
        Cave.fill(host, 30, 28, 0, 30, 29, 0, false);
        return host;
    }

    @Test
    void noMoreThanTheMaximum() {
        Host host = sealed();
        host.join("Alex");
        host.tick(600);
        // With only one reachable spot, the first dweller must stand on the pocket's lower block.
        assertEquals(new BlockPos(30, 28, 0), Cave.dwellers(host).get(0).m_20183_());
        host.tick(600);
        assertEquals(2, Cave.dwellers(host).size());
        // Two more intervals pass with the count held at two.
        host.tick(1200);
        assertEquals(2, Cave.dwellers(host).size(), "MAXIMUM_AMOUNT is 2");
    }

    @Test
    void noSpawnOutsideTheWhitelistUnderOpenSkyOrForCreativePlayers() {
        Host host = Fixture.forge();
        host.join("Alex");
        // Switched after the join, so the whitelist is checked when the spawn is tried, not when
        // the player joins.
        ServerConfig.DIMENSION_WHITELIST.set(List.of("minecraft:the_nether"));
        host.tick(600);
        assertEquals(0, Cave.dwellers(host).size());
        ServerConfig.DIMENSION_WHITELIST.set(List.of("minecraft:overworld"));

        host = Fixture.forge();
        // The pocket lies 30 blocks along x and 6 to 7 blocks below the player's height of 64,
        // which fits the distance rule, so the open sky is what must block the spawn.
        Cave.fill(host, 30, 57, 0, 30, 58, 0, false);
        host.join("Alex").m_6034_(0.5, 64, 0.5);
        host.tick(600);
        assertEquals(0, Cave.dwellers(host).size(), "on the surface, a pocket 30 away 7 below");

        host = Fixture.forge();
        host.join("Alex").creative = true;
        host.tick(600);
        assertEquals(0, Cave.dwellers(host).size(), "creative");
    }

    @Test
    void stoppingAndStartingTheServerResetsTheTimer() {
        Host host = sealed();
        host.join("Alex");
        host.tick(599);
        // A restart after 599 ticks must lose that progress: one tick later there is nothing, and
        // only a full 600 ticks after the restart brings the first dweller.
        host.server.stop();
        host.server.start();
        host.tick(1);
        assertEquals(0, Cave.dwellers(host).size());
        host.tick(599);
        assertEquals(1, Cave.dwellers(host).size());
    }
}
