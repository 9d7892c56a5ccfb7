package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

// D1 under the Forge start: CaveDweller.serverTick brings dwellers near players underground.
class SpawningTest {
    @AfterEach
    void defaults() {
        ServerConfig.DIMENSION_WHITELIST.set(List.of("minecraft:overworld"));
    }

    // A dark pocket 30 blocks from the player, walled off by stone: the only spot in the 24..40 ring.
    static Host world() {
        Host host = Fixture.forge();
        Cave.fill(host, 30, 28, 0, 30, 29, 0, false);
        return host;
    }

    @Test
    void dwellersComeToAPlayerUndergroundUpToTheMaximum() {
        Host host = world();
        host.join("Alex");
        host.tick(599);
        assertEquals(0, Cave.dwellers(host).size());
        host.tick(1);
        List<CaveDwellerEntity> found = Cave.dwellers(host);
        assertEquals(1, found.size());
        assertEquals(new BlockPos(30, 28, 0), found.get(0).m_20183_());
        assertTrue(found.get(0).hasSpawned);
        host.tick(600);
        assertEquals(2, Cave.dwellers(host).size());
        host.tick(1200);
        assertEquals(2, Cave.dwellers(host).size(), "MAXIMUM_AMOUNT is 2");
    }

    @Test
    void noSpawnOutsideTheWhitelistUnderOpenSkyOrForCreativePlayers() {
        Host host = world();
        host.join("Alex");
        ServerConfig.DIMENSION_WHITELIST.set(List.of("minecraft:the_nether"));
        host.tick(600);
        assertEquals(0, Cave.dwellers(host).size());

        host = world();
        Cave.fill(host, 30, 57, 0, 30, 58, 0, false);
        host.join("Alex").m_6034_(0.5, 64, 0.5);
        ServerConfig.DIMENSION_WHITELIST.set(List.of("minecraft:overworld"));
        host.tick(600);
        assertEquals(0, Cave.dwellers(host).size(), "on the surface, a pocket 30 away 7 below");

        host = world();
        host.join("Alex").creative = true;
        host.tick(600);
        assertEquals(0, Cave.dwellers(host).size(), "creative");
    }

    @Test
    void stoppingAndStartingTheServerResetsTheTimer() {
        Host host = world();
        host.join("Alex");
        host.tick(599);
        host.server.stop();
        host.server.start();
        host.tick(1);
        assertEquals(0, Cave.dwellers(host).size());
        host.tick(599);
        assertEquals(1, Cave.dwellers(host).size());
    }
}
