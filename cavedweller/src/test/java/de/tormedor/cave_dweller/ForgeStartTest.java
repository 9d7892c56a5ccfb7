/*
 * Boots a host through the Forge start and checks, in one pass, the registries, config files, key
 * mappings and renderers that the mod and its subscribers fill. It then sends one message on a
 * network channel and runs the /dweller command for a joined player. The captured output lines
 * prove that both channels and the command worked.
 */
package de.tormedor.cave_dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.network.CaveSound;
import de.tormedor.cave_dweller.network.NetworkHandler;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.ForgeStart;
import standin.host.Host;

// The Forge loader constructs CaveDweller and everything it and the subscribers register is there.
class ForgeStartTest {
    /**
     * Every id in this test lives in the cave_dweller namespace.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation("cave_dweller", path);
    }

    @Test
    void forgeStartRegistersEverything(@TempDir Path dir) throws Exception {
        Host host = new Host("forge", Dist.CLIENT, dir);

        EntityType<?> dweller = BuiltInRegistries.ENTITY_TYPE.get(id("cave_dweller"));
        assertEquals(ModEntityTypes.CAVE_DWELLER.get(), dweller);
        // Both entities come straight from their types and are never finalized or added to the
        // level.
        assertEquals(40f, ((LivingEntity) dweller.m_20615_(host.level)).m_21233_());
        EntityType<?> steve = BuiltInRegistries.ENTITY_TYPE.get(id("steve"));
        assertEquals(20f, ((LivingEntity) steve.m_20615_(host.level)).m_21233_());
        // The name goes in as the failure message, so a missing entry is named.
        for (String item : List.of("cave_dweller_spawn_egg", "steve_spawn_egg")) {
            assertNotNull(BuiltInRegistries.ITEM.get(id(item)), item);
        }
        for (String block : List.of("custom_torch", "custom_wall_torch")) {
            assertNotNull(BuiltInRegistries.BLOCK.get(id(block)), block);
        }
        // Same count as in FabricStartTest: one event per ModSounds field.
        assertEquals(40, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.getNamespace().equals("cave_dweller")).count());
        assertNotNull(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(id("alex_journal")));
        assertTrue(Files.exists(dir.resolve("config/cave_dweller-server.toml")));
        assertTrue(Files.exists(dir.resolve("config/cave_dweller-client.toml")));
        // Each key is rendered as its name, a space and its key code cast to a char, so 'V' stands
        // for code 86. Comparing sets ignores order, but a duplicate mapping would go unseen.
        assertEquals(Set.of("key.cave_dweller.scream V", "key.cave_dweller.sniff B", "key.cave_dweller.night_vision N", "key.cave_dweller.pov J"),
                ForgeStart.KEYS.stream().map(k -> k.name + " " + (char) k.key).collect(Collectors.toSet()));
        assertTrue(EntityRenderers.PROVIDERS.containsKey(dweller) && EntityRenderers.PROVIDERS.containsKey(steve));

        // Both channels carry their messages, and the /dweller command answers.
        ServerPlayer alex = host.join("Alex");
        // The test itself sends only this CaveSound on the main channel, so the State packet on
        // the dweller channel asserted below can come only from the command.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> alex), new CaveSound(id("heartbeat"), alex.m_20183_(), 1f, 1f));
        host.server.runCommand("/dweller Alex");
        List<String> out = host.drain();
        // out::toString builds the failure message only when the assertion fails, and it then
        // shows every captured line.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[to Alex] packet cave_dweller:main CaveSound")), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[to Alex] packet cave_dweller:dweller State")), out::toString);
        assertTrue(out.contains("[console] Alex is now the dweller"), out::toString);
    }
}
