/*
 * Runs dwellers against players in a Forge host and checks the adaptive layer through Profile
 * values. The cases are a stored light habit and encounter count, the temperament written after an
 * encounter, and the slow learning of a fresh profile. Also covered are Adapt's choice between a
 * grouped pair and a lone player, and the switch to CHASE when a player with a grudge sleeps.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The temperament against a player comes from the stored profile; habits are recorded; targets are scored; sleepers are charged.
class AdaptTest extends NoNaturalSpawns {
    @Test
    void storedLightHabitPicksTheDarkTemperament() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        // Seeded values: a strong light habit and three earlier encounters, which the assertions
        // below expect to become four.
        Profile.put(alex, "light", 1000);
        Profile.put(alex, "enc", 3);
        host.level.setBlock(alex.m_20183_().m_7918_(1, 0, 0), Blocks.TORCH.m_49966_());
        CaveDwellerEntity d = Fixture.dweller(host, 12.5, 28, 0.5);
        host.tick(60);
        assertEquals(alex, d.m_5448_());
        assertEquals(4, Profile.raw(alex, "enc"));
        assertEquals(Profile.DARK + 1, Profile.raw(alex, "l1"));
        assertTrue(d.boldness <= 0.1F, "backs off while the prey stands in light: " + d.boldness);
        // light starts at 1000 and must stay above 881 after 60 ticks, so it may drop by at most
        // 119; stare stays 0 since Alex never faces the dweller.
        assertTrue(Profile.raw(alex, "light") > 881 && Profile.raw(alex, "stare") == 0, "habits recorded");

        // A fresh profile: the light habit is learnt in small steps while the player stays lit.
        ServerPlayer bob = host.join("Bob");
        // Alex is sent 200 blocks away, so only Bob is near.
        alex.m_6021_(200.5, 28, 0.5);
        bob.m_6021_(0.5, 28, 0.5);
        d.m_6710_(bob);
        host.tick(100);
        // Over 100 ticks a fresh light value must land between 30 and 200, far under the seeded
        // 1000.
        assertTrue(Profile.raw(bob, "light") > 30 && Profile.raw(bob, "light") < 200, "" + Profile.raw(bob, "light"));
    }

    @Test
    void pickPrefersStragglersAndLastPicksLoseWeight() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex"), bob = host.join("Bob"), carl = host.join("Carl");
        alex.m_6021_(4.5, 28, 0.5);
        bob.m_6021_(5.5, 28, 1.5);
        // With the dweller at x 10.5, Alex is 6 blocks off, Bob about 5.1 and Carl 25, more than
        // 16 from both others. With group tactics the lone Carl wins; without them the nearest,
        // Bob, does.
        carl.m_6021_(-14.5, 28, 0.5);
        CaveDwellerEntity d = Fixture.dweller(host, 10.5, 28, 0.5);
        assertEquals(carl, Adapt.pick(d));
        assertEquals(carl, Adapt.straggler(d, 16));
        // The config is shared by every test in the JVM, so the finally block restores it.
        ServerConfig.GROUP_TACTICS.set(false);
        try {
            assertEquals(bob, Adapt.pick(d));
        } finally {
            ServerConfig.GROUP_TACTICS.set(true);
        }
        // The dweller drawn to the group breaks off the straggler.
        d.m_6710_(alex);
        host.tick(20);
        assertEquals(carl, d.m_5448_());

        // With no habits, the same roll never gives the same temperament three times running.
        int a = Profile.pick(bob, 0, false, 0.5F), b = Profile.pick(bob, 0, false, 0.5F), c = Profile.pick(bob, 0, false, 0.5F);
        assertTrue(a != b && b != c, a + " " + b + " " + c);
        assertEquals(3, Profile.raw(bob, "enc"));
    }

    @Test
    void aSleepingPlayerWithAGrudgeIsCharged() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        alex.getPersistentData().m_128405_("cave_grudge", 12);
        CaveDwellerEntity d = Fixture.dweller(host, 14.5, 28, 0.5);
        alex.startSleeping(alex.m_20183_());
        alex.stopSleeping();
        host.tick(40);
        assertEquals(Mood.STALK, d.mood, "awake, it keeps stalking");
        alex.startSleeping(alex.m_20183_());
        host.tick(10);
        assertEquals(Mood.CHASE, d.mood);
    }
}
