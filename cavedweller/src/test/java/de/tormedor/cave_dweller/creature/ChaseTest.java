/*
 * Each test starts from caughtClose, which builds a fresh Host, puts Alex and a stalker 4 blocks
 * apart and waits up to 3 ticks for CHASE. The tests then change ServerConfig values partway
 * through and check sounds, advancements, damage, removal or the next mood. Sounds are read
 * through Cave.sounds, which empties Alex's sent-packet list on every call, so each read sees only
 * what arrived since the one before.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

// CaveDwellerChaseGoal runs at the prey with stinger and music, attacks, and ends by losing sight or leaving.
class ChaseTest {
    /**
     * host, alex and dweller are replaced on every caughtClose call, so a test that calls it twice
     * works in a new world the second time.
     */
    private Host host;
    private ServerPlayer alex;
    private CaveDwellerEntity dweller;

    /**
     * ServerConfig values are reached through static fields and keep their value after a test, so
     * these three go back to their starting values each time.
     */
    @AfterEach
    void defaults() {
        ServerConfig.TIME_UNTIL_LEAVE_CHASE.set(30);
        ServerConfig.GROUP_TACTICS.set(true);
        ServerConfig.HIT_AND_RUN_CHANCE.set(0.25);
    }

    // Alex, alone, stares at a stalker 4 blocks away: closer than CHARGE_DISTANCE, so it charges.
    private void caughtClose() {
        host = Fixture.forge();
        alex = host.join("Alex");
        dweller = Fixture.dweller(host, 4.5, 28, 0.5);
        Fixture.face(alex, dweller);
        assertTrue(Cave.reaches(host, dweller, Mood.CHASE, 3));
    }

    @Test
    void itChargesWithStingerAndMusicAndHitsThePrey() {
        caughtClose();
        assertEquals(Mood.CHASE, dweller.syncedMood());
        List<String> heard = new ArrayList<>();
        // Sounds are drained on every tick because Cave.sounds clears what it has read; the loop
        // stops on the first tick m_21223_ drops below 20, or after 20 ticks.
        for (int i = 0; i < 20 && alex.m_21223_() == 20; i++) {
            host.tick(1);
            heard.addAll(Cave.sounds(alex));
        }
        assertTrue(Cave.has(host, alex, "chased"));
        assertTrue(heard.contains("stinger"), heard.toString());
        // Any one of chase_1 to chase_4 counts, since the pattern takes digits 1 to 4.
        assertTrue(heard.stream().anyMatch(s -> s.matches("chase_[1-4]")), heard.toString());
        assertTrue(alex.m_21223_() < 20, "hit");
    }

    @Test
    void itLeavesWhenTimeIsUpAndUnseenOrWhenThePreyIsNoLongerValid() {
        caughtClose();
        // With the leave time at 0, the "stays while watched" check shows that only being watched
        // keeps it there.
        ServerConfig.TIME_UNTIL_LEAVE_CHASE.set(0);
        host.tick(3);
        assertFalse(dweller.m_213877_(), "stays while watched");
        alex.m_146922_(alex.m_146908_() + 180);
        // This call throws away the sounds sent so far, so the "disappear" check sees only the two
        // ticks that follow.
        Cave.sounds(alex);
        host.tick(2);
        assertTrue(dweller.m_213877_());
        assertTrue(Cave.sounds(alex).contains("disappear"));

        caughtClose();
        host.tick(1);
        alex.creative = true;
        host.tick(1);
        assertTrue(dweller.m_213877_(), "prey turned creative");
    }

    @Test
    void outOfSightForOver160TicksItGoesBackToStalkingAtHalfBoldness() {
        caughtClose();
        ServerConfig.GROUP_TACTICS.set(false);
        // A full stone wall at x 2, z -16 to 16, y 28 to 33; after 160 ticks behind it the mood is
        // still CHASE, and it must turn to STALK within 5 more ticks.
        Cave.fill(host, 2, 28, -16, 2, 33, 16, true);
        host.tick(160);
        assertEquals(Mood.CHASE, dweller.mood);
        assertTrue(Cave.reaches(host, dweller, Mood.STALK, 5));
        // Compared with no tolerance, so the float must be exactly 0.5F.
        assertEquals(0.5F, dweller.boldness);
    }

    // Below 35% health the dweller may retreat at all (MixinDwellerTweaks); then a landed hit with
    // HIT_AND_RUN_CHANCE 1 sends it off to come back later.
    @Test
    void hitAndRun() {
        caughtClose();
        ServerConfig.GROUP_TACTICS.set(false);
        ServerConfig.HIT_AND_RUN_CHANCE.set(1.0);
        // 0.3 times m_21233_ puts it below the 35% line named above, so the retreat is allowed.
        dweller.m_21153_(dweller.m_21233_() * 0.3F);
        for (int i = 0; i < 20 && alex.m_21223_() == 20; i++) {
            host.tick(1);
        }
        assertTrue(alex.m_21223_() < 20);
        assertEquals(Mood.RETREAT, dweller.mood);
        // resumeStalk marks this retreat as one that comes back later.
        assertTrue(dweller.resumeStalk);
    }
}
