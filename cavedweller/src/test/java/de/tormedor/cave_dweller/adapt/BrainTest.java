/*
 * Drives a dweller in a Forge host and checks the Brain's effect on its moods. A wounded dweller
 * retreats, heals and stalks again faster, and a pearl thrown right after the player stares at it
 * is intercepted at the landing spot. A chase steers round a known trap, and a player walled into
 * a hole is waited out and charged once it opens.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Brain steers the chase, stalk and retreat goals through their mixins.
class BrainTest extends NoNaturalSpawns {
    @Test
    void woundedDwellerBacksOffHealsAndReturnsAngry() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity d = Fixture.dweller(host, 15.5, 28, 0.5);
        host.tick(40);
        assertEquals(alex, d.m_5448_());
        d.m_6469_(new EntityDamageSource("player", alex), 70);
        // Healing starts once it is out of sight and 14 blocks off, which its flight takes a while to reach.
        for (int i = 0; i < 200 && d.m_21223_() <= 35; i++) {
            host.tick(1);
        }
        assertEquals(Mood.RETREAT, d.mood);
        assertTrue(d.m_21223_() > 35, "heals while unseen and far: " + d.m_21223_());
        for (int i = 0; i < 600 && d.mood != Mood.STALK; i++) {
            host.tick(1);
        }
        assertEquals(Mood.STALK, d.mood);
        assertTrue(d.m_21223_() >= 85);
        // 0.3 * 1.15 = 0.345: the returning dweller keeps a 15% raise over 0.3 on this attribute.
        assertEquals(0.3 * 1.15, d.m_21051_(Attributes.f_22279_).getValue(), 1e-6);
    }

    @Test
    void secondPearlOfAPlayerIsInterceptedRightAfterAStare() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity d = Fixture.dweller(host, 12.5, 28, -10.5);
        host.tick(40);
        Vec3 frozen = null;
        // Both throws start from the same spot; only the second is preceded by a stare, and only
        // that one must show aim=(-15.5 in the debug text.
        for (int throwNo = 1; throwNo <= 2; throwNo++) {
            alex.m_6021_(0.5, 28, 0.5);
            if (throwNo == 2) {
                Fixture.face(alex, d);
                host.tick(3);
                assertTrue(d.pleaseStopMoving, "frozen by the stare");
                frozen = d.m_20182_();
            }
            ThrownEnderpearl pearl = new ThrownEnderpearl(host.level, alex);
            // Thrown westward and a little up; the landing checked below is (-15.5, 28, 0.5), 16
            // blocks west of the throw point.
            pearl.m_20334_(-1, 0.2, 0);
            host.level.m_7967_(pearl);
            assertEquals(throwNo == 2, Brain.debug(d).contains("aim=(-15.5"), Brain.debug(d));
            // The pearl count rises by 250 per throw, so it reads 250 and then 500.
            assertEquals(250 * throwNo, Profile.raw(alex, "pearl"));
            host.tick(20);
        }
        Vec3 landing = new Vec3(-15.5, 28, 0.5);
        // It must end more than 2 blocks nearer the landing than the spot where it stood frozen.
        assertTrue(d.m_20182_().m_82554_(landing) < frozen.m_82554_(landing) - 2, "runs for the landing: " + d.m_20182_());
    }

    @Test
    void chaseDetoursRoundAKnownTrap() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity d = Fixture.dweller(host, 14.5, 28, 0.5);
        // The trap at x 5 lies on the x axis between the dweller at 14.5 and the origin.
        Traps.add(host.level, new BlockPos(5, 28, 0));
        host.tick(5);
        d.setMood(Mood.CHASE);
        double closest = 99, reached = 99;
        // Only the approach counts: a hit-and-run retreat afterwards does not steer round traps.
        for (int i = 0; i < 100 && reached >= 3; i++) {
            host.tick(2);
            closest = Math.min(closest, d.m_20182_().m_82554_(new Vec3(5.5, 28, 0.5)));
            reached = Math.min(reached, d.m_20270_(alex));
        }
        assertTrue(closest > 2, "kept off the trap: " + closest);
        assertTrue(reached < 3, "still got to the player: " + reached);
    }

    @Test
    void playerHoledUpIsWaitedOutThenCharged() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        BlockPos feet = alex.m_20183_();
        // Stone on all four horizontal sides, at feet and head height, walls the player in.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            host.level.setBlock(feet.m_121945_(dir), Blocks.STONE.m_49966_());
            host.level.setBlock(feet.m_7494_().m_121945_(dir), Blocks.STONE.m_49966_());
        }
        CaveDwellerEntity d = Fixture.dweller(host, 14.5, 28, 0.5);
        // Checked every 10 ticks, for up to 400 ticks, until the dweller stops to wait.
        for (int i = 0; i < 40 && !d.pleaseStopMoving; i++) {
            host.tick(10);
        }
        assertTrue(d.pleaseStopMoving && Brain.holding(d), Brain.debug(d));
        assertTrue(d.m_20270_(alex) < 8, "waits near the hole");
        // Opens the east side at both heights and the north side at feet height.
        host.level.setBlock(feet.m_121945_(Direction.EAST), Blocks.AIR.m_49966_());
        host.level.setBlock(feet.m_7494_().m_121945_(Direction.EAST), Blocks.AIR.m_49966_());
        host.level.setBlock(feet.m_121945_(Direction.NORTH), Blocks.AIR.m_49966_());
        // Seen at the tick it charges: a hit landed soon after turns it to hit-and-run.
        for (int i = 0; i < 20 && d.mood != Mood.CHASE; i++) {
            host.tick(1);
        }
        assertEquals(Mood.CHASE, d.mood);
        assertTrue(!d.pleaseStopMoving && !Brain.holding(d));
    }
}
