/*
 * Checks the stare sound on a client host started as "fabric". With the player at yaw -90 and the
 * dweller at x 14.5, a CaveDwellerStareSound for cave_dweller:spotted is playing within 5 ticks.
 * After the yaw changes to 90, looking away, 3 ticks clear the dweller's spotted flag and the
 * sound stops.
 */
package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

// Fabric start: while a dweller is stared at, clientStareAudio plays CaveDwellerStareSound; looking away stops it.
class FabricStareSoundTest {
    @Test
    void stareSoundFollowsTheSpottedFlag(@TempDir Path dir) throws Exception {
        // The host is built directly on a temporary directory instead of through Fixture.forge.
        Host host = new Host("fabric", Dist.CLIENT, dir);
        ServerPlayer alex = host.join("Alex");
        alex.m_7678_(0.5, 28, 0.5, -90, 0);
        CaveDwellerEntity dweller = Fixture.dweller(host, 14.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        host.tick(5);
        SoundInstance stare = mc.m_91106_().played.stream().filter(s -> s instanceof CaveDwellerStareSound).findFirst().orElseThrow();
        assertTrue(stare.m_7904_().toString().equals("cave_dweller:spotted") && mc.m_91106_().m_120403_(stare));

        alex.m_7678_(0.5, 28, 0.5, 90, 0);
        host.tick(3);
        assertFalse(dweller.m_20088_().m_135370_(CaveDwellerEntity.SPOTTED_ACCESSOR));
        assertFalse(mc.m_91106_().m_120403_(stare));
    }
}
