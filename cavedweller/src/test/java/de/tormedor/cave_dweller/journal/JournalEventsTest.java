/*
 * Uses journals and pages in the main hand and counts the sound lines the host reports to the
 * reader, varying the item, the light, the sky above and the height. It also places an idle
 * dweller far off and checks that a carried journal makes it target and stalk the carrier after a
 * delay. The page helper is a written book with Journal.pageTag set; Journal.full builds the full
 * journal.
 */
package de.tormedor.cave_dweller.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Reading in the dark whispers or breathes behind the reader. Carried journals draw idle dwellers.
class JournalEventsTest {
    static ItemStack page() {
        ItemStack page = new ItemStack(Items.WRITTEN_BOOK);
        // The tag value 4 turns a plain written book into a page; the untagged book below stays
        // silent.
        page.getOrCreateTag().putInt(Journal.pageTag, 4);
        return page;
    }

    // Uses the held item n times; the sounds that reached the reader.
    static List<String> read(Host host, ServerPlayer player, ItemStack stack, int n) {
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // Draining first leaves only the lines from these uses. Of those, only lines containing "
        // sound " are returned.
        host.drain();
        for (int i = 0; i < n; i++) player.useItem(InteractionHand.MAIN_HAND);
        return host.drain().stream().filter(l -> l.contains(" sound ")).toList();
    }

    @Test
    void readingUndergroundSoundsBehindTheReader() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        List<String> heard = read(host, alex, Journal.full(), 200);
        // Of 200 uses, between 90 and 150 must sound. Every line is a whisper or stalk breath at
        // one fixed spot, at volume 0.80 and pitch 1.00.
        assertTrue(heard.size() > 90 && heard.size() < 150, heard.size() + " of 200");
        for (String line : heard) {
            assertTrue(line.matches("\\[to Alex] sound cave_dweller:(whisper_[12]|stalk_breath_[123]) at 0\\.5 29\\.6 -2\\.5 volume 0\\.80 pitch 1\\.00"), line);
        }
    }

    @Test
    void pagesAreRarerAndLightOrSkyOrOtherBooksSilence() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        int pages = read(host, alex, page(), 200).size();
        // Pages sound less often: between 15 and 70 of 200 uses.
        assertTrue(pages > 15 && pages < 70, pages + " of 200");
        assertEquals(0, read(host, alex, new ItemStack(Items.WRITTEN_BOOK), 50).size());
        // A torch at 0, 29, 2 silences the journal. Once it is removed, standing at y 70 silences
        // it too.
        host.level.setBlock(new BlockPos(0, 29, 2), Blocks.TORCH.m_49966_());
        assertEquals(0, read(host, alex, Journal.full(), 50).size());
        host.level.setBlock(new BlockPos(0, 29, 2), Blocks.AIR.m_49966_());
        alex.m_6021_(0.5, 70, 0.5);
        assertEquals(0, read(host, alex, Journal.full(), 50).size());
    }

    // A dweller 105 blocks off: beyond its own hunt (96) but inside the journal's reach (a box of 80 around the carrier).
    static CaveDwellerEntity farDweller(Host host) {
        // Clears four blocks from y 28 to 31 at 75, 75 for the dweller. That is 75 blocks off on
        // each axis, inside a box of 80.
        for (int y = 28; y <= 31; y++) host.level.setBlock(new BlockPos(75, y, 75), Blocks.AIR.m_49966_());
        return Fixture.dweller(host, 75.5, 28, 75.5);
    }

    @Test
    void carriedJournalDrawsIdleDwellers() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity far = farDweller(host);
        // For 200 ticks without a journal the dweller has no target.
        host.tick(200);
        assertNull(far.m_5448_());
        alex.getInventory().items.set(5, Journal.full());
        // With a journal in slot 5 the target is still null after 199 ticks and becomes Alex on
        // the 200th.
        host.tick(199);
        assertNull(far.m_5448_());
        host.tick(1);
        assertSame(alex, far.m_5448_());
        // After 100 more ticks it is in STALK and still targets Alex.
        host.tick(100);
        assertEquals(Mood.STALK, far.mood, "stalks the carrier");
        assertSame(alex, far.m_5448_());
    }

    @Test
    void pagesReachLessAndMarkTheCarrier() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity far = farDweller(host);
        // Two pages in slots 5 and 6 still draw nothing from 75 blocks away within 200 ticks.
        alex.getInventory().items.set(5, page());
        alex.getInventory().items.set(6, page());
        host.tick(200);
        assertNull(far.m_5448_());
        // The carried page counts as found: Alex's chests hold no journal any more.
        ServerConfig.JOURNAL_CHANCE.set(1.0);
        // Even at chance 1, the chest gives none.
        assertEquals(0, AlexJournalTest.open(host, "chests/simple_dungeon", alex));
    }
}
