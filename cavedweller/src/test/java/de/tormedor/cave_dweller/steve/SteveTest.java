package de.tormedor.cave_dweller.steve;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.SpawnEggItem;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// T1: a Steve from the Forge start's egg is hunted down and killed by a dweller.
class SteveTest {
    @Test
    void dwellerHuntsAndKillsSteve() {
        Host host = Fixture.forge();
        SpawnEggItem egg = (SpawnEggItem) BuiltInRegistries.ITEM.get(new ResourceLocation("cave_dweller", "steve_spawn_egg"));
        Steve steve = (Steve) egg.getType().m_20615_(host.level);
        steve.m_7678_(10.5, 28, 0.5, 0, 0);
        host.level.m_7967_(steve);
        CaveDwellerEntity dweller = Fixture.dweller(host, -10.5, 28, 0.5);
        boolean hunted = false;
        for (int t = 0; t < 400 && steve.m_6084_(); t++) {
            host.tick(1);
            hunted |= SteveHunt.on(dweller) && dweller.m_20270_(steve) < 10;
        }
        assertTrue(hunted);
        assertFalse(steve.m_6084_());
    }
}
