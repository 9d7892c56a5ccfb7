/*
 * Checks that a hunted player out on the surface at night draws a dweller, either out of the cave
 * mouth they used or dug up through the ground nearby. hunted lets a dweller near the player for
 * 20 ticks with the spawn cap at 0, then removes it. emerged raises the cap to 1 and ticks in
 * steps of 10 with the time held at day or night, returning the first dweller it finds or null.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// At night a hunted player under open sky gets a dweller out of a known cave mouth or dug up through soft ground.
class SurfaceTest {
    // A player the dweller hunted in the cave; the hunter is then gone.
    static ServerPlayer hunted(Host host, String name) {
        // A cap of 0 keeps the natural spawner from adding dwellers while the player is being
        // hunted.
        ServerConfig.MAXIMUM_AMOUNT.set(0);
        ServerPlayer p = host.join(name);
        CaveDwellerEntity d = Fixture.dweller(host, 10.5, 28, 0.5);
        host.tick(20);
        // The hunter goes after 20 ticks, so any later dweller can only come from emergence.
        d.m_146870_();
        host.tick(1);
        return p;
    }

    static CaveDwellerEntity emerged(Host host, int ticks, boolean night) {
        ServerConfig.MAXIMUM_AMOUNT.set(1); // room for one, but only on the surface
        for (int i = 0; i < ticks; i += 10) {
            // The time is set again before every step, so it stays at 18000 for night or 6000 for
            // day however long the loop runs.
            host.level.dayTime = night ? 18000 : 6000;
            host.tick(10);
            for (Object e : host.level.entities) {
                if (e instanceof CaveDwellerEntity d) {
                    return d;
                }
            }
        }
        return null;
    }

    @Test
    void comesOutOfTheKnownCaveMouth() {
        Host host = Fixture.forge();
        ServerPlayer sam = hunted(host, "Sam");
        // Walking -12 to 7 ends at x 6, the mouth near (6.5, 28, 0.5) that the dweller must appear
        // at.
        RoutesTest.walk(host, sam, -12, 7);
        // A stone column at x 30, y 64..79, gives the player a place at y 80 well away from the
        // mouth.
        for (int y = 64; y < 80; y++) {
            host.level.setBlock(new BlockPos(30, y, 0), Blocks.STONE.m_49966_());
        }
        sam.m_6021_(30.5, 80, 0.5);
        CaveDwellerEntity d = emerged(host, 200000, true);
        assertNotNull(d);
        assertTrue(d.m_20182_().m_82554_(new Vec3(6.5, 28, 0.5)) < 3, "at the mouth: " + d.m_20182_());
        assertEquals(sam, d.m_5448_());
        assertTrue(Profile.raw(sam, "surf") >= 250);
    }

    @Test
    void digsUpThroughSoftGroundAtNightOnly() {
        Host host = Fixture.forge();
        ServerPlayer sue = hunted(host, "Sue");
        sue.m_6021_(100.5, 64, 100.5);
        // 30000 ticks of day bring no dweller; then up to 60000 ticks of night.
        assertNull(emerged(host, 30000, false), "not by day");
        CaveDwellerEntity d = emerged(host, 60000, true);
        assertNotNull(d);
        BlockPos feet = d.m_20183_();
        // Feet at y 61 with air at 61..63 means a three-block shaft dug below the player's y 64.
        assertEquals(61, feet.m_123342_());
        for (int y = 61; y <= 63; y++) {
            assertTrue(host.level.m_8055_(new BlockPos(feet.m_123341_(), y, feet.m_123343_())).m_60795_(), "shaft at " + y);
        }
        double dist = Math.hypot(feet.m_123341_() - 100.5, feet.m_123343_() - 100.5);
        // The shaft is between 16 and 32 blocks from the player across the ground.
        assertTrue(dist > 16 && dist < 32, "" + dist);
        assertEquals(sue, d.m_5448_());
    }
}
