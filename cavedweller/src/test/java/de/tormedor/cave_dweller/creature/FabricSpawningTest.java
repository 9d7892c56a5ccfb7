package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

// D1 under the Fabric start: the server tick hook spawns, the lifecycle hooks reset the timer.
class FabricSpawningTest {
    @Test
    void fabricServerTicksBringADweller(@TempDir Path dir) throws Exception {
        Host host = new Host("fabric", Dist.CLIENT, dir);
        Cave.fill(host, 30, 28, 0, 30, 29, 0, false);
        host.join("Alex");
        host.tick(599);
        host.server.stop();
        host.server.start();
        host.tick(599);
        assertEquals(0, Cave.dwellers(host).size());
        host.tick(1);
        assertEquals(1, Cave.dwellers(host).size());
        assertEquals(new BlockPos(30, 28, 0), Cave.dwellers(host).get(0).m_20183_());
    }
}
