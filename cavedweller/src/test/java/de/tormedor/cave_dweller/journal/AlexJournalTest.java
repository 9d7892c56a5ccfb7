/*
 * Fills chests from named loot tables and counts the journals that appear. The mod's global loot
 * modifier adds one journal to certain vanilla chest tables, once per player, at the rate set by
 * ServerConfig.JOURNAL_CHANCE. found checks whether the player has completed the advancement
 * cave_dweller:someone_else, which becomes true once Alex's first journal is given. open is public
 * and JournalEventsTest reuses it.
 */
package de.tormedor.cave_dweller.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Chest loot runs the global loot modifier the Forge start loaded from the mod's data.
public class AlexJournalTest {
    /**
     * Shared by every call in the test run and never reset. Each chest gets its own x position
     * along a row at y 28, z 10.
     */
    static int chest = 0;

    // A chest of the given table, opened by the player (null: opened by no one, e.g. a hopper); the count of full journals in it.
    public static int open(Host host, String table, ServerPlayer player) {
        // The increment happens here, so the loot seed passed below is the counter after it. The
        // first chest stands at x -10 with seed 1.
        BlockPos pos = new BlockPos(-10 + chest++, 28, 10);
        host.level.setBlock(pos, Blocks.CHEST.m_49966_());
        ChestBlockEntity be = (ChestBlockEntity) host.level.m_7702_(pos);
        be.setLootTable(new ResourceLocation(table), chest);
        // A null player unpacks the table as if no one opened it.
        be.unpackLootTable(player);
        int n = 0;
        for (int i = 0; i < be.getContainerSize(); i++) {
            // Any non-empty slot that is not a full journal fails the test, so with these tables
            // the journal must be the only item.
            if (!be.getItem(i).m_41619_()) {
                assertTrue(Journal.isFull(be.getItem(i)));
                n++;
            }
        }
        return n;
    }

    static boolean found(Host host, ServerPlayer player) {
        return player.m_8960_().isDone(host.server.m_129889_().m_136041_(new ResourceLocation("cave_dweller", "someone_else")));
    }

    @Test
    void chestGivesTheJournalOncePerPlayer() {
        Host host = Fixture.forge();
        // A chance of 1 removes the randomness.
        ServerConfig.JOURNAL_CHANCE.set(1.0);
        ServerPlayer alex = host.join("Alex");
        assertEquals(1, open(host, "chests/simple_dungeon", alex));
        assertTrue(found(host, alex));
        // A second table for the same player gives none, while a new player still gets one.
        assertEquals(0, open(host, "chests/abandoned_mineshaft", alex));
        ServerPlayer steve = host.join("Steve");
        assertEquals(1, open(host, "chests/stronghold_crossing", steve));
    }

    @Test
    void otherTablesChanceAndNoPlayer() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        ServerConfig.JOURNAL_CHANCE.set(1.0);
        // desert_pyramid and the mod's own namespaced simple_dungeon get nothing, and Alex stays
        // unmarked.
        assertEquals(0, open(host, "chests/desert_pyramid", alex));
        assertEquals(0, open(host, "cave_dweller:chests/simple_dungeon", alex));
        assertFalse(found(host, alex));
        // Without a player the journal comes every time and marks no one.
        assertEquals(1, open(host, "chests/stronghold_corridor", null));
        assertEquals(1, open(host, "chests/stronghold_corridor", null));
        // A chance of 0 stops the journal with or without a player. Because nothing marked Alex,
        // setting the chance back to 1 gives him one.
        ServerConfig.JOURNAL_CHANCE.set(0.0);
        assertEquals(0, open(host, "chests/simple_dungeon", alex));
        assertEquals(0, open(host, "chests/simple_dungeon", null));
        assertFalse(found(host, alex));
        ServerConfig.JOURNAL_CHANCE.set(1.0);
        assertEquals(1, open(host, "chests/simple_dungeon", alex));
    }
}
