/*
 * Starts one client-side Forge host over a temporary folder whose config files are written first,
 * then checks both that the values were read and that the files were rewritten with missing keys
 * filled in. The folder and host are static and shared by both tests, which run in method-name
 * order. AlexJournalTest.open returns 1 when journal_chance is 1.0 and 0 when it is 0.0, which
 * makes the chance visible in the results.
 */
package de.tormedor.cave_dweller.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.journal.AlexJournalTest;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

// The config files the Forge start and ServerConfig.load read, and what their values change.
@TestMethodOrder(MethodOrderer.MethodName.class)
class ConfigTest {
    @TempDir
    static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Only one key is written, so every other server value has to come from defaults.
        Files.writeString(dir.resolve("config/cave_dweller-server.toml"), "journal_chance = 1.0\n");
        // dweller_pov is given as a string instead of a boolean; the checks below expect it to be
        // read as false and rewritten as false.
        Files.writeString(dir.resolve("config/cave_dweller-client.toml"), "debug_overlay = true\ndweller_pov = \"yes\"\n");
        // Created after the files exist, so that starting up reads them.
        host = new Host("forge", Dist.CLIENT, dir);
    }

    @Test
    void forgeStartReadsServerAndClientFiles() throws Exception {
        assertEquals(1, AlexJournalTest.open(host, "chests/simple_dungeon", host.join("Alex")));
        assertTrue(ClientConfig.DEBUG_OVERLAY.get());
        assertFalse(ClientConfig.DWELLER_POV.get());
        assertFalse(ClientConfig.DEBUG_GLOW.get());
        String server = Files.readString(dir.resolve("config/cave_dweller-server.toml"));
        // The rewritten file keeps the given value and gains defaults such as stalk_max_distance
        // 16.
        assertTrue(server.contains("journal_chance = 1.0") && server.contains("stalk_max_distance = 16"), server);
        assertTrue(Files.readString(dir.resolve("config/cave_dweller-client.toml")).contains("dweller_pov = false"));
    }

    @Test
    void loadWritesDefaultsThenReadsTheEditedFile() throws Exception {
        // A new folder with no file in it, so the first load has to write the defaults.
        Path folder = Files.createDirectories(dir.resolve("fabric/config"));
        ServerConfig.load(folder);
        Path file = folder.resolve("cave_dweller-server.toml");
        String text = Files.readString(file);
        assertTrue(text.contains("journal_chance = 0.2") && text.contains("dimension_whitelist = [\"minecraft:overworld\"]"), text);
        // The edit is made on disk and only takes effect through the second load.
        Files.writeString(file, text.replace("journal_chance = 0.2", "journal_chance = 0.0"));
        ServerConfig.load(folder);
        assertEquals(0.0, ServerConfig.JOURNAL_CHANCE.get());
        // With chance 0.0, twenty opens must all give nothing; a null player is passed here.
        for (int i = 0; i < 20; i++) assertEquals(0, AlexJournalTest.open(host, "chests/simple_dungeon", null));
    }
}
