/*
 * Runs the Forge start in data mode into a temporary folder, walks the generated folder and
 * requires exactly one file, the spawn egg's item model, whose parent must be the vanilla spawn
 * egg template.
 */
package de.tormedor.cave_dweller.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.ForgeStart;

// A data run of the Forge start writes the spawn egg's item model.
class DatagenTest {
    @Test
    void dataRunWritesTheSpawnEggModel(@TempDir Path dir) throws Exception {
        ForgeStart.start(Dist.CLIENT, dir, true);
        Path out = dir.resolve("generated");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(out)) {
            // Paths are made relative to the output folder, so the comparison does not depend on
            // where the temporary folder lives.
            files = walk.filter(Files::isRegularFile).map(out::relativize).toList();
        }
        // Comparing against a one-element list fails on any extra or missing file.
        assertEquals(List.of(Path.of("assets/cave_dweller/models/item/cave_dweller_spawn_egg.json")), files);
        JsonObject model = JsonParser.parseString(Files.readString(out.resolve(files.get(0)))).getAsJsonObject();
        assertEquals("minecraft:item/template_spawn_egg", model.get("parent").getAsString());
    }
}
