/*
 * Checks the per-player hit count behind Grudge. Three player hits on Alex's account, 21 ticks
 * apart, count 3 and give heat 0.25, while a hit with no player behind it counts for no one and
 * Bob stays at 0. The count and a profile value both survive a respawn. Hurt events posted
 * straight onto the Forge bus then show the count stopping at 40 while heat stays at 1.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Hits on her are counted per player, capped, and kept through death (with the profile).
class GrudgeTest extends NoNaturalSpawns {
    @Test
    void hitsAreCountedPerPlayerAndKeptThroughDeath() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex"), bob = host.join("Bob");
        CaveDwellerEntity d = Fixture.dweller(host, 10.5, 28, 0.5);
        for (int i = 0; i < 3; i++) {
            d.m_6469_(new EntityDamageSource("player", alex), 2);
            host.tick(21);
        }
        d.m_6469_(DamageSource.f_19318_, 2);
        assertEquals(3, Grudge.hits(alex));
        // Heat is 0.25 after 3 hits, yet 1 after 40.
        assertEquals(0.25F, Grudge.heat(alex));
        assertEquals(0, Grudge.hits(bob));
        Profile.put(alex, "stare", 700);

        ServerPlayer back = host.server.m_6846_().respawn(alex, true);
        assertEquals(3, Grudge.hits(back));
        assertEquals(700, Profile.raw(back, "stare"));

        // Counting goes on past full heat up to 40.
        for (int i = 0; i < 45; i++) {
            // 45 events go straight onto the bus, five more than the cap of 40.
            MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(d, new EntityDamageSource("player", back), 1));
        }
        assertEquals(40, Grudge.hits(back));
        assertEquals(1F, Grudge.heat(back));
    }
}
