/*
 * Starts a Host under "fabric" with a temp directory, lets 599 ticks pass, then stops and restarts
 * the server. A dweller must not appear within the next 599 ticks and must appear on the 600th, so
 * the restart clears the earlier ticks.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

// Under the Fabric start: the server tick hook spawns, the lifecycle hooks reset the timer.
class FabricSpawningTest {
    @Test
    void fabricServerTicksBringADweller(@TempDir Path dir) throws Exception {
        Host host = new Host("fabric", Dist.CLIENT, dir);
        ServerPlayer alex = host.join("Alex");
        host.tick(599);
        host.server.stop();
        host.server.start();
        host.tick(599);
        assertEquals(0, Cave.dwellers(host).size());
        host.tick(1);
        assertEquals(1, Cave.dwellers(host).size());
        // The root of m_123331_'s value is compared with the bounds 16 and 40.
        double dist = Math.sqrt(Cave.dwellers(host).get(0).m_20183_().m_123331_(alex.m_20183_()));
        assertTrue(dist >= 16 && dist <= 40, "16 to 40 blocks away: " + dist);
    }
}
