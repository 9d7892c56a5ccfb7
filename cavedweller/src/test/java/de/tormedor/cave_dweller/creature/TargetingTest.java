/*
 * Checks which player a freshly placed dweller takes as its target on the next tick, and what then
 * happens to its mood and movement. A player is made invalid during a test by setting the creative
 * or spectator flag, or by standing out of range. Mood is read both as a field and through
 * syncedMood. The last test forces STALK with no player present and checks that the dweller stays
 * exactly where it was placed.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// HuntTargetGoal takes a valid player (STROLL -> STALK) and lets go of one no longer valid; strolling only in STROLL.
class TargetingTest {
    @Test
    void huntsAValidPlayerAndStrollsWhenNoneIsLeft() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity dweller = Fixture.dweller(host, 12.5, 28, 0.5);
        // Placing the dweller leaves it in STROLL; it takes a target only on its first tick.
        assertEquals(Mood.STROLL, dweller.mood);
        host.tick(1);
        assertEquals(alex, dweller.m_5448_());
        assertEquals(Mood.STALK, dweller.syncedMood());

        // Making Alex creative makes him invalid, so one tick later the target is dropped and the
        // mood goes back to STROLL.
        alex.creative = true;
        host.tick(1);
        assertNull(dweller.m_5448_());
        assertEquals(Mood.STROLL, dweller.syncedMood());
        Vec3 start = dweller.m_20182_();
        // 1200 ticks gives the stroll goal time to move it more than a block.
        host.tick(1200);
        assertTrue(dweller.m_20182_().m_82554_(start) > 1, "wanders in STROLL");
    }

    @Test
    void onlySurvivalPlayersInRangeAreTaken() {
        Host host = Fixture.forge();
        host.join("Alex").creative = true;
        host.join("Bea").spectator = true;
        ServerPlayer cole = host.join("Cole");
        // Cole, the only survival player, is moved away so that his being chosen cannot come from
        // standing closest.
        cole.m_6034_(-14.5, 28, 14.5);
        CaveDwellerEntity dweller = Fixture.dweller(host, 4.5, 28, 0.5);
        host.tick(1);
        assertEquals(cole, dweller.m_5448_());

        host = Fixture.forge();
        // Dan stands 100 blocks along x from the dweller, past the 96-block reach; 20 ticks give
        // it time to look.
        host.join("Dan").m_6034_(100.5, 28, 0.5);
        dweller = Fixture.dweller(host, 0.5, 28, 0.5);
        host.tick(20);
        assertNull(dweller.m_5448_(), "beyond 96 blocks");
        assertEquals(Mood.STROLL, dweller.mood);
    }

    @Test
    void theStrollGoalRestsInOtherMoods() {
        Host host = Fixture.forge();
        CaveDwellerEntity dweller = Fixture.dweller(host, 0.5, 28, 0.5);
        dweller.setMood(Mood.STALK);
        host.tick(600);
        assertEquals(0, dweller.m_20182_().m_82554_(new Vec3(0.5, 28, 0.5)), 1e-6);
    }
}
