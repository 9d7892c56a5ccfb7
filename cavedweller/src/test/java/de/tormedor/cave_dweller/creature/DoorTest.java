/*
 * walledDoor builds a one-block-thick stone wall at x 5 with a closed two-half oak door in it, and
 * a cow is placed on the far side so the dweller's path to it goes through the door. The first
 * test takes the first tick the dweller's id shows up in destroyProgress as the start of work and
 * the first tick the door block is gone as the break. It expects 60 ticks between them:
 * BREAK_DOOR_TIME 3 seconds times 20 ticks. The second test turns off door opening on the
 * navigation, and the door and cow both last 300 ticks.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A closed door on the dweller's way (here to a meal) breaks after BREAK_DOOR_TIME seconds of work, as its navigation may open doors.
class DoorTest {
    // A stone wall at x 5 across the cave, with a closed oak door in it; a cow beyond it.
    static BlockPos walledDoor(Host host) {
        // The wall spans z -16 to 16 and y 28 to 33, so the door is the only way through to x
        // beyond 5.
        for (int z = -16; z <= 16; z++) {
            for (int y = 28; y <= 33; y++) {
                host.level.setBlock(new BlockPos(5, y, z), Blocks.STONE.m_49966_());
            }
        }
        BlockPos door = new BlockPos(5, 28, 0);
        host.level.setBlock(door, Blocks.OAK_DOOR.m_49966_());
        // The upper half goes at door.m_7494_() with HALF set to UPPER, so the two blocks form one
        // door.
        host.level.setBlock(door.m_7494_(), Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.HALF, DoubleBlockHalf.UPPER));
        return door;
    }

    @Test
    void breaksTheDoorInTheConfiguredTime() {
        Host host = Fixture.forge();
        ServerConfig.BREAK_DOOR_TIME.set(3);
        BlockPos door = walledDoor(host);
        CaveDwellerEntity d = Fixture.dweller(host, 0.5, 28, 0.5);
        FeedTest.Cow cow = FeedTest.put(host, FeedTest.COW, 10.5, 0.5);
        // -1 means not yet seen.
        int start = -1, broken = -1;
        for (int t = 0; t < 300 && broken < 0; t++) {
            host.tick(1);
            if (start < 0 && host.level.destroyProgress.containsKey(d.m_19879_())) {
                start = t;
            }
            // The door counts as broken as soon as the block at its lower position is no longer
            // any DoorBlock.
            if (!(host.level.m_8055_(door).getBlock() instanceof DoorBlock)) {
                broken = t;
            }
        }
        assertTrue(start >= 0 && d.m_20183_().m_123341_() < 5, "work began at " + start);
        // 3 seconds times 20 ticks is 60, with a tolerance of 1 tick either way.
        assertEquals(60, broken - start, 1);
        // Once the door is down, the dweller's entry must be gone from destroyProgress.
        assertFalse(host.level.destroyProgress.containsKey(d.m_19879_()));
        host.tick(100);
        assertFalse(cow.m_6084_());
    }

    @Test
    void aDwellerThatMayNotOpenDoorsLeavesItShut() {
        Host host = Fixture.forge();
        BlockPos door = walledDoor(host);
        CaveDwellerEntity d = Fixture.dweller(host, 0.5, 28, 0.5);
        ((GroundPathNavigation) d.m_21573_()).setCanOpenDoors(false);
        FeedTest.Cow cow = FeedTest.put(host, FeedTest.COW, 10.5, 0.5);
        host.tick(300);
        assertTrue(host.level.m_8055_(door).getBlock() instanceof DoorBlock);
        assertTrue(cow.m_6084_());
    }
}
