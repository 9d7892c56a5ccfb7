/*
 * Checks per-level saved data that must survive a server stop. Traps records spots where the
 * dweller was hurt by a fall or an explosion, and Placed records blocks a player placed until that
 * player breaks them. restart stops the host and builds a fresh overworld ServerLevel, which must
 * read both back from the server's store. Both stores are bounded, and each test fills its store
 * past the bound to see the oldest entry leave.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Per-level saved data of trap spots and player-placed blocks: recorded, saved, loaded, bounded.
class TrapsPlacedTest extends NoNaturalSpawns {
    // The level as the next server start loads it from the server's store.
    static ServerLevel restart(Host host) {
        // The new level is built only after the stop, so whatever it finds must already have been
        // stored.
        host.server.stop();
        return new ServerLevel(host.server, Level.OVERWORLD);
    }

    @Test
    void trapSpotsAreRememberedAcrossARestart() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        // Clears a shaft at x 10 from y 18 to 27, the pit the dweller falls into.
        for (int y = 18; y < 28; y++) {
            host.level.setBlock(new BlockPos(10, y, 0), Blocks.AIR.m_49966_());
        }
        CaveDwellerEntity d = Fixture.dweller(host, 9.5, 28, 0.5);
        host.tick(2);
        d.m_6021_(10.5, 27.3, 0.5); // further below the rim than a step reaches
        host.tick(40);
        d.m_6021_(-10.5, 28, -10.5);
        // At (-10.5, 28, -10.5) a direct player hit and plain hazard damage, 21 ticks apart, must
        // leave no trap.
        d.m_6469_(new EntityDamageSource("player", alex), 1);
        host.tick(21);
        d.m_6469_(DamageSource.f_19318_, 1);
        host.tick(21);
        d.m_6021_(-10.5, 28, 10.5);
        // The explosion hit at (-10.5, 28, 10.5) records block (-11, 28, 10), the floor of each
        // coordinate.
        d.m_6469_(new EntityDamageSource("player", alex).setExplosion(), 1);

        ServerLevel next = restart(host);
        assertTrue(Traps.known(next, new BlockPos(10, 18, 0)), "the pit bottom");
        assertTrue(Traps.known(next, new BlockPos(9, 28, 0)), "the edge it fell from");
        assertTrue(Traps.known(next, new BlockPos(-11, 28, 10)), "an explosion");
        assertFalse(Traps.known(next, new BlockPos(-11, 28, -11)), "a direct hit or a plain hazard");

        // Bounded: past 64 spots the oldest goes.
        for (int i = 0; i < 64; i++) {
            // 64 more spots 3 blocks apart from x 100 push the total past 64; the pit bottom,
            // recorded first, drops out and x 100 stays.
            Traps.add(next, new BlockPos(100 + 3 * i, 28, 0));
        }
        assertFalse(Traps.known(next, new BlockPos(10, 18, 0)));
        assertTrue(Traps.known(next, new BlockPos(100, 28, 0)));
    }

    @Test
    void playerPlacedBlocksAreRememberedUntilBroken() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        BlockPos wall = new BlockPos(3, 28, 0), natural = new BlockPos(3, 29, 0), broken = new BlockPos(3, 30, 0);
        host.level.placeBlock(alex, wall, Blocks.DIRT.m_49966_());
        // With a null player the block is set without being recorded.
        host.level.placeBlock(null, natural, Blocks.DIRT.m_49966_());
        host.level.placeBlock(alex, broken, Blocks.DIRT.m_49966_());
        // Breaking by the placing player clears its record.
        host.level.playerDestroyBlock(alex, broken);

        ServerLevel next = restart(host);
        assertTrue(Placed.has(next, wall));
        assertFalse(Placed.has(next, natural));
        assertFalse(Placed.has(next, broken));

        for (int i = 0; i < 60000; i++) {
            // x runs 0..199, z is (i / 200) mod 200, and y is 40 for the first 40000 and 41 after,
            // so all 60000 positions differ and the wall is the oldest entry.
            next.placeBlock(alex, new BlockPos(i % 200, 40 + i / 40000, i / 200 % 200), Blocks.DIRT.m_49966_());
        }
        assertFalse(Placed.has(next, wall), "the oldest is dropped at the bound");
        // (0, 40, 0), the first of the 60000, must still be kept.
        assertTrue(Placed.has(next, new BlockPos(0, 40, 0)));
    }
}
