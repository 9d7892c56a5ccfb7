/*
 * Boots a host through the Fabric entry points and checks that the server config file, the entity
 * type, the spawn egg in the spawn-egg tab, 40 sound events and the entity renderer all exist. It
 * then spawns a dweller beside a joined player and checks that after 100 ticks m_5448_ yields that
 * player.
 */
package de.tormedor.cave_dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

// The Fabric entry points register what the mod needs, and a dweller spawned under this start lives and acts.
class FabricStartTest {
    @Test
    void fabricStartRegistersAndADwellerActs(@TempDir Path dir) throws Exception {
        // Everything asserted below is state this constructor leaves behind in the shared
        // registries and in dir.
        Host host = new Host("fabric", Dist.CLIENT, dir);

        assertTrue(Files.exists(dir.resolve("config/cave_dweller-server.toml")));
        assertEquals(BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("cave_dweller", "cave_dweller")), ModEntityTypes.CAVE_DWELLER.get());
        assertTrue(CreativeModeTabEvents.entries(CreativeModeTabs.SPAWN_EGGS).contains(
                BuiltInRegistries.ITEM.get(new ResourceLocation("cave_dweller", "cave_dweller_spawn_egg"))));
        // 40 equals the number of Supplier fields in ModSounds.
        assertEquals(40, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.getNamespace().equals("cave_dweller")).count());
        assertTrue(EntityRenderers.PROVIDERS.containsKey(ModEntityTypes.CAVE_DWELLER.get()));

        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity dweller = ModEntityTypes.CAVE_DWELLER.get().m_20615_(host.level);
        dweller.m_7678_(10.5, 28, 0.5, 0, 0);
        // Same create, position, finalize and add order as Fixture.dweller.
        dweller.m_6518_(host.level, host.level.m_6436_(dweller.m_20183_()), MobSpawnType.EVENT, null, null);
        host.level.m_7967_(dweller);
        assertEquals(100f, dweller.m_21223_());
        // 100 ticks is five seconds at the 20 ticks per second used by Utils.secondsToTicks.
        host.tick(100);
        assertEquals(alex, dweller.m_5448_());
    }
}
