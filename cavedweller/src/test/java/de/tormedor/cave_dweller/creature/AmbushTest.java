package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

// A stalker on a player walking steadily lies in wait ahead (AmbushGoal) and charges when the prey comes close.
class AmbushTest {
    private Host host;
    private ServerPlayer alex;
    private CaveDwellerEntity dweller;

    @AfterEach
    void defaults() {
        ServerConfig.AMBUSH_CHANCE.set(1);
    }

    // A hidden corridor along the cave's far edge (z 14..16, x < 7) behind a full-height wall; Alex walks beside
    // the wall toward -x, facing it, until the stalker (in the corridor) turns to an ambush.
    private void walkUntilAmbush() {
        host = Fixture.forge();
        ServerConfig.AMBUSH_CHANCE.set(64);
        Cave.fill(host, -16, 28, 13, 16, 33, 13, true);
        Cave.fill(host, 7, 28, 14, 16, 33, 16, true);
        alex = host.join("Alex");
        alex.m_7678_(12.5, 28, 12.5, 0, 0);
        dweller = Fixture.dweller(host, -12.5, 28, 15.5);
        // The step after the switch starts the goal, which falls back to STALK when it finds no spot.
        for (int i = 0; i < 100 && dweller.mood != Mood.AMBUSH; i++) {
            step(-0.1);
            if (dweller.mood == Mood.AMBUSH) {
                step(-0.1);
            }
        }
        assertEquals(Mood.AMBUSH, dweller.mood);
    }

    private void step(double dx) {
        alex.m_6034_(alex.m_20185_() + dx, 28, 12.5);
        host.tick(1);
    }

    @Test
    void itWaitsAheadOfThePreyAndChargesWhenItComesClose() {
        walkUntilAmbush();
        // Alex walks back while it settles in, then on past its spot.
        for (int i = 0; i < 60; i++) {
            step(0.1);
        }
        assertEquals(Mood.AMBUSH, dweller.mood);
        assertFalse(Cave.has(host, alex, "it_was_waiting"));
        for (int i = 0; i < 250 && dweller.mood == Mood.AMBUSH; i++) {
            step(-0.1);
        }
        assertEquals(Mood.CHASE, dweller.mood);
        assertTrue(dweller.m_20270_(alex) < 4.5);
        assertTrue(Cave.has(host, alex, "it_was_waiting"));
    }

    @Test
    void anAmbushSeenFromAfarOrOnAGroupFallsBackToStalking() {
        walkUntilAmbush();
        Cave.fill(host, -16, 28, 13, 16, 33, 16, false);
        Fixture.face(alex, dweller);
        host.tick(2);
        assertTrue(dweller.m_20270_(alex) >= 7);
        assertEquals(Mood.STALK, dweller.mood, "seen from 7 blocks or more");

        walkUntilAmbush();
        host.join("Bea").m_6034_(alex.m_20185_() + 1, 28, 12.5);
        host.tick(2);
        assertEquals(Mood.STALK, dweller.mood, "the prey is in a group");
    }
}
