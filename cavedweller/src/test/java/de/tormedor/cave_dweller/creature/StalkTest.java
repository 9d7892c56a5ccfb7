/*
 * Places a dweller by hand near joined players and runs ticks, watching its mood, flags and target
 * as the stalking rules play out. Whether it is watched depends on how the player is turned:
 * Fixture.face points the player at it, and a yaw of 180 turns the player away. Some state is read
 * both as a field and through the entity's accessors, so the two can be compared. Group tactics
 * and the stalk-time bounds are static config, so the after-each hook restores true, 30 and 60
 * after tests that change them.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

// StalkGoal freezes while watched, then acts; boldness grows; close and unseen it charges; groups change the rules.
class StalkTest {
    @AfterEach
    void defaults() {
        ServerConfig.GROUP_TACTICS.set(true);
        ServerConfig.STALK_TIME_MIN.set(30);
        ServerConfig.STALK_TIME_MAX.set(60);
    }

    /**
     * Reads the flag through SPOTTED_ACCESSOR rather than a field, so a flag left set in that data
     * would be caught.
     */
    static boolean spotted(CaveDwellerEntity dweller) {
        return dweller.m_20088_().m_135370_(CaveDwellerEntity.SPOTTED_ACCESSOR);
    }

    @Test
    void aWatchedStalkerFreezesStaresBackThenActs() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity dweller = Fixture.dweller(host, 12.5, 28, 0.5);
        Fixture.face(alex, dweller);
        // Three ticks are enough for the stare to be noticed, the mood to become STALK and
        // staring_contest to be granted.
        host.tick(3);
        assertEquals(Mood.STALK, dweller.mood);
        assertTrue(spotted(dweller));
        assertTrue(Cave.has(host, alex, "staring_contest"));
        // The position is taken once it has frozen; 15 more watched ticks must not move it by more
        // than 1e-6.
        Vec3 frozen = dweller.m_20182_();
        host.tick(15);
        assertEquals(0, dweller.m_20182_().m_82554_(frozen), 1e-6);

        // Held long enough (FREEZE_TIME 2 s, more when it holds), it slinks off, charges or retreats.
        boolean acted = false;
        // The player is turned to face it again before every tick so the stare never breaks; the
        // loop ends at the first mood change or scurry sound, or after 2000 ticks.
        for (int i = 0; i < 2000 && !acted; i++) {
            Fixture.face(alex, dweller);
            host.tick(1);
            acted = dweller.mood != Mood.STALK || Cave.sounds(alex).contains("scurry");
        }
        assertTrue(acted);
        host.tick(1);
        assertTrue(!spotted(dweller), "the spotted flag does not linger");
    }

    @Test
    void boldnessGrowsWhileStalkingUnseen() {
        Host host = Fixture.forge();
        ServerConfig.GROUP_TACTICS.set(false);
        // A yaw of 180 turns Alex away, so the dweller stalks unseen.
        host.join("Alex").m_146922_(180);
        CaveDwellerEntity dweller = Fixture.dweller(host, 12.5, 28, 0.5);
        host.tick(210);
        assertEquals(Mood.STALK, dweller.mood);
        // 209 divided by 1200 is about 0.174, the smallest gain any limit in range allows, so a
        // correct dweller clears 0.17 whatever limit it drew.
        assertTrue(dweller.boldness > 0.17F, "209 ticks over a limit of at most 1200: " + dweller.boldness);
        // The field and the value behind BOLD_ACCESSOR must be the same.
        assertEquals(dweller.boldness, dweller.m_20088_().m_135370_(CaveDwellerEntity.BOLD_ACCESSOR));
    }

    @Test
    void aloneItChargesWhenCloseOrOutOfTimeGroupedItKeepsStalking() {
        Host host = Fixture.forge();
        host.join("Alex").m_146922_(180);
        // Two blocks behind a player who faces away.
        CaveDwellerEntity dweller = Fixture.dweller(host, 0.5, 28, 2.5);
        assertTrue(Cave.reaches(host, dweller, Mood.CHASE, 3), "right behind a lone player");

        host = Fixture.forge();
        host.join("Alex").m_146922_(180);
        host.join("Bea").m_146922_(180);
        dweller = Fixture.dweller(host, 0.5, 28, 2.5);
        host.tick(3);
        assertEquals(Mood.STALK, dweller.mood, "right behind a group");

        // Both stalk-time bounds at 0 end the stalk time at once, and group tactics are off; the
        // group run must still stay in STALK for 40 ticks, while the same setup with one player
        // below reaches CHASE.
        ServerConfig.STALK_TIME_MIN.set(0);
        ServerConfig.STALK_TIME_MAX.set(0);
        ServerConfig.GROUP_TACTICS.set(false);
        host = Fixture.forge();
        host.join("Alex").m_146922_(180);
        host.join("Bea").m_146922_(180);
        dweller = Fixture.dweller(host, 0.5, 28, 12.5);
        host.tick(40);
        assertEquals(Mood.STALK, dweller.mood, "a group outlasts the stalk time");

        // The same settings as the group run with Bea left out, so the second player is the only
        // difference.
        host = Fixture.forge();
        host.join("Alex").m_146922_(180);
        dweller = Fixture.dweller(host, 0.5, 28, 12.5);
        assertTrue(Cave.reaches(host, dweller, Mood.CHASE, 3), "stalk time over, prey standing still");
    }

    @Test
    void aStareFromCloseUpBySomeoneInAGroupDoesNotStartAChase() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        host.join("Bea");
        // 3.5 blocks from Alex, who stares at it while Bea stands by.
        CaveDwellerEntity dweller = Fixture.dweller(host, 0.5, 28, -3.5);
        Fixture.face(alex, dweller);
        host.tick(5);
        assertTrue(Cave.has(host, alex, "staring_contest"));
        assertNotEquals(Mood.CHASE, dweller.mood);
    }

    @Test
    void aStalkerOnAGroupSwitchesToAStraggler() {
        Host host = Fixture.forge();
        ServerConfig.GROUP_TACTICS.set(false);
        host.join("Alex");
        host.join("Bea");
        ServerPlayer cole = host.join("Cole");
        // Cole is moved away on his own, so he is the straggler and cannot be the first pick.
        cole.m_6034_(-14.5, 28, 14.5);
        CaveDwellerEntity dweller = Fixture.dweller(host, 4.5, 28, -6.5);
        host.tick(1);
        // On the first tick the target is someone else; within 100 more ticks it must have moved
        // to Cole.
        assertNotEquals(cole, dweller.m_5448_());
        host.tick(100);
        assertEquals(cole, dweller.m_5448_());
    }
}
