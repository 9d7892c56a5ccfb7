package de.tormedor.cave_dweller.steve;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.SpawnEggItem;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A Steve from the Forge start's egg, drawn by its renderer, is hunted down and killed by a dweller.
class SteveTest {
    @Test
    void dwellerHuntsAndKillsSteve() {
        Host host = Fixture.forge();
        SpawnEggItem egg = (SpawnEggItem) BuiltInRegistries.ITEM.get(new ResourceLocation("cave_dweller", "steve_spawn_egg"));
        Steve steve = (Steve) egg.getType().m_20615_(host.level);
        steve.m_7678_(10.5, 28, 0.5, 0, 0);
        host.level.m_7967_(steve);
        CaveDwellerEntity dweller = Fixture.dweller(host, -10.5, 28, 0.5);
        // A watcher in creative (no prey for the dweller) whose client draws the Steve with its renderer.
        ServerPlayer alex = host.join("Alex");
        alex.creative = true;
        Minecraft mc = host.client(alex);
        boolean hunted = false;
        for (int t = 0; t < 400 && steve.m_6084_(); t++) {
            host.tick(1);
            mc.render(1f);
            hunted |= SteveHunt.on(dweller) && dweller.m_20270_(steve) < 10;
        }
        assertTrue(hunted);
        assertInstanceOf(SteveClient.Render.class, mc.m_91290_().m_114382_(steve));
        assertFalse(steve.m_6084_());
    }
}
