/*
 * Checks that a chasing dweller breaks into a wall only when a player placed it and that player's
 * "dig" profile value is high enough, and that chasing a player on a ladder sets their "ladr"
 * value and removes the lowest ladder block. dugThrough builds the wall, sets the skill, spawns
 * the dweller, then starts the chase and scans the wall every 10 ticks. The first test calls it
 * three times, changing only placement and skill.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The dweller learns to dig through walls players build and to break the ladder they climb.
class DiggerTest extends NoNaturalSpawns {
    // A wall across the cave at x = 4, built by the player or there by nature; true when the dweller broke through.
    static boolean dugThrough(String name, boolean placed, int skill) {
        Host host = Fixture.forge();
        ServerPlayer p = host.join(name);
        // The wall is 33 columns (z -16..16) by 6 rows (y 28..33), the same box the scan below
        // walks.
        for (int z = -16; z <= 16; z++) {
            for (int y = 28; y <= 33; y++) {
                BlockPos at = new BlockPos(4, y, z);
                // With placed set, each block goes in through the player, the route Placed
                // records; otherwise it is set with no player.
                if (placed) {
                    host.level.placeBlock(p, at, Blocks.DIRT.m_49966_());
                } else {
                    host.level.setBlock(at, Blocks.DIRT.m_49966_());
                }
            }
        }
        // The skill is stored after the wall is up and before the dweller exists.
        Profile.put(p, "dig", skill);
        CaveDwellerEntity d = Fixture.dweller(host, 10.5, 28, 0.5);
        host.tick(20);
        d.setMood(Mood.CHASE);
        // Up to 30 rounds of 10 ticks, 300 ticks in all; the first opened block in the box ends
        // the scan with true.
        for (int i = 0; i < 30; i++) {
            host.tick(10);
            for (BlockPos at : BlockPos.m_121940_(new BlockPos(4, 28, -16), new BlockPos(4, 33, 16))) {
                if (host.level.m_8055_(at).m_60795_()) {
                    // A broken block must also have lost its placed record.
                    assertFalse(Placed.has(host.level, at));
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void learnsToDigThroughAPlayersWall() {
        // Skill 160 is enough for a placed wall, a natural wall stays even at 1000, and skill 0 is
        // too little.
        assertTrue(dugThrough("Dan", true, 160));
        assertFalse(dugThrough("Dot", false, 1000), "natural walls are left");
        assertFalse(dugThrough("Dee", true, 0), "not before the trick is learnt");
    }

    @Test
    void breaksTheLadderOfAClimbingPlayer() {
        Host host = Fixture.forge();
        ServerPlayer p = host.join("Lea");
        for (int y = 28; y <= 44; y++) {
            host.level.setBlock(new BlockPos(0, y, 0), Blocks.LADDER.m_49966_());
        }
        p.m_6021_(0.5, 40, 0.5);
        CaveDwellerEntity d = Fixture.dweller(host, 3.5, 28, 0.5);
        host.tick(10);
        d.setMood(Mood.CHASE);
        host.tick(300);
        // After 300 ticks of chase below a player at y 40 on the ladder, "ladr" is exactly 150.
        assertEquals(150, Profile.raw(p, "ladr"));
        host.tick(300);
        assertTrue(host.level.m_8055_(new BlockPos(0, 28, 0)).m_60795_(), "the lowest ladder in reach is gone");
    }
}
