/*
 * Drives the dweller mode through host ticks and checks its effects on one player: attribute
 * values while sprinting and crouching, the steps, breath and chase sounds another player hears,
 * ambient cave noise around nearby listeners, and fall and hurt handling. The helpers read the
 * f_22279_ attribute and move a player along x before every tick, so the mode's per-tick logic
 * sees real motion. Heard.take is called after each phase, which clears that player's queue, so
 * each later phase counts only its own sounds.
 */
package de.tormedor.cave_dweller.dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.network.CaveSound;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The mode's ticks (modifiers, steps, breath, chase music, ambient noise), no fall damage, hurt and death sounds.
class DwellerModeTest {
    /**
     * Current value of the f_22279_ attribute with all modifiers applied; the callers compare it
     * to within 1e-9.
     */
    static double speed(ServerPlayer p) {
        return p.m_21051_(Attributes.f_22279_).getValue();
    }

    /**
     * Moves the player by perTick along x, then ticks once, for the given number of ticks. For
     * example, 0.3 per tick over 10 ticks covers 3 blocks.
     */
    static void walk(Host host, ServerPlayer p, double perTick, int ticks) {
        for (int i = 0; i < ticks; i++) {
            p.m_6034_(p.m_20185_() + perTick, p.m_20186_(), p.m_20189_());
            host.tick(1);
        }
    }

    @Test
    void modifiersComeWithTheModeAndGoWithIt() {
        Host host = Fixture.forge();
        ServerPlayer ann = host.join("Ann");
        // Set to 10 first, so the 60 read after the toggle cannot be left over from the join
        // value.
        ann.m_21153_(10);
        host.server.runCommand("/dweller Ann");
        host.tick(1);
        // 0.11 is 0.1 × 1.1, where 0.1 is the value read back once the mode is off. f_22281_ goes
        // from 1.0 to 7.0.
        assertEquals(0.11, speed(ann), 1e-9);
        assertEquals(7.0, ann.m_21051_(Attributes.f_22281_).getValue(), 1e-9);
        assertEquals(60f, ann.m_21233_());
        assertEquals(60f, ann.m_21223_(), "healed on enable");
        assertTrue(ann.isSilent());

        ann.setSprinting(true);
        host.tick(1);
        // With sprinting the value is 0.1265, which is 0.11 × 1.15. It is read after one tick.
        assertEquals(0.1265, speed(ann), 1e-9);
        ann.setPose(Pose.CROUCHING);
        host.tick(1);
        assertEquals(0.11, speed(ann), 1e-9, "sneaking drops the sprint bonus");

        // A second run turns the mode off, and every value returns to the human one: 0.1, 1.0, 20,
        // 20, not silent.
        host.server.runCommand("/dweller Ann");
        host.tick(1);
        assertEquals(0.1, speed(ann), 1e-9);
        assertEquals(1.0, ann.m_21051_(Attributes.f_22281_).getValue(), 1e-9);
        assertEquals(20f, ann.m_21233_());
        assertEquals(20f, ann.m_21223_());
        assertFalse(ann.isSilent());
    }

    @Test
    void stepsBreathAndChaseMusic() {
        Host host = Fixture.forge();
        ServerPlayer bea = host.join("Bea");
        ServerPlayer cid = host.join("Cid");
        host.server.runCommand("/dweller Bea");
        host.tick(1);
        // Both queues are cleared so that the enable's own messages do not count as step sounds.
        Heard.take(bea);
        Heard.take(cid);

        walk(host, bea, 0.3, 10);
        Heard walked = Heard.take(cid);
        // Names are cut to their first 10 characters, so any numbered chase_step variant matches.
        // Walking 3 blocks gives exactly two steps, the first at volume 0.55.
        assertEquals(List.of("chase_step", "chase_step"), walked.soundNames().stream().map(n -> n.substring(0, 10)).toList());
        assertEquals(0.55f, walked.sounds.get(0).volume());
        assertTrue(walked.of(CaveSound.class).isEmpty(), "no chase while walking");

        // Sprinting the same distance starts the chase. Cid gets one CaveSound stinger placed at
        // Cid's own block position, one track matching chase_ plus a digit, and steps at volume 1.
        bea.setSprinting(true);
        walk(host, bea, 0.3, 10);
        Heard chased = Heard.take(cid);
        List<CaveSound> stingers = chased.of(CaveSound.class);
        assertEquals(1, stingers.size(), "one stinger when the chase starts");
        assertEquals("stinger", stingers.get(0).soundResource.m_135815_());
        assertEquals(cid.m_20183_(), stingers.get(0).position);
        assertEquals(1, chased.soundNames().stream().filter(n -> n.matches("chase_\\d")).count());
        assertEquals(1f, chased.sounds.stream().filter(s -> s.sound().m_11660_().m_135815_().startsWith("chase_step")).findFirst().orElseThrow().volume());

        bea.setSprinting(false);
        bea.setPose(Pose.CROUCHING);
        // Crouching without sprint for 60 ticks at 0.2 per tick covers 12 blocks. It must give
        // stalk steps and stalk breath, and no sound at all whose name starts with chase.
        walk(host, bea, 0.2, 60);
        List<String> sneaked = Heard.take(cid).soundNames();
        assertTrue(sneaked.stream().anyMatch(n -> n.startsWith("stalk_step")), sneaked::toString);
        assertTrue(sneaked.stream().anyMatch(n -> n.startsWith("stalk_breath")), sneaked::toString);
        assertFalse(sneaked.stream().anyMatch(n -> n.startsWith("chase")), sneaked::toString);
    }

    @Test
    void ambientNoiseReachesOthersAroundThem() {
        Host host = Fixture.forge();
        ServerPlayer dee = host.join("Dee");
        ServerPlayer eve = host.join("Eve");
        ServerPlayer fay = host.join("Fay");
        // Fay is moved out to x 60.5, which the message at the end names as beyond 48 blocks.
        fay.m_6034_(60.5, 28, 0.5);
        host.server.runCommand("/dweller Dee");
        // After 210 ticks the test takes the first CaveSound Dee received.
        host.tick(210);

        CaveSound own = Heard.take(dee).of(CaveSound.class).get(0);
        assertTrue(own.soundResource.m_135815_().startsWith("cavenoise_"));
        assertEquals(dee.m_20183_(), own.position);
        // The dweller hears the noise at its own block at volume 1.2. Eve gets the same resource
        // once, at volume 2.
        assertEquals(1.2f, own.volume);
        List<CaveSound> near = Heard.take(eve).of(CaveSound.class);
        assertEquals(1, near.size());
        assertEquals(own.soundResource, near.get(0).soundResource);
        assertEquals(2f, near.get(0).volume);
        // The +0.5 moves the block corner to its centre before measuring. Only x and z count, and
        // the distance must fall between 9 and 17 blocks.
        double dx = near.get(0).position.m_123341_() + 0.5 - eve.m_20185_();
        double dz = near.get(0).position.m_123343_() + 0.5 - eve.m_20189_();
        double d = Math.sqrt(dx * dx + dz * dz);
        assertTrue(d > 9 && d < 17, "around the listener: " + d);
        assertTrue(Heard.take(fay).of(CaveSound.class).isEmpty(), "beyond 48 blocks");
    }

    @Test
    void noFallDamageAndOwnHurtAndDeathSounds() {
        Host host = Fixture.forge();
        ServerPlayer gus = host.join("Gus");
        ServerPlayer hal = host.join("Hal");
        host.server.runCommand("/dweller Gus");
        host.tick(1);
        for (ServerPlayer p : List.of(gus, hal)) {
            // Both players are lifted to y 33 with velocity -1 straight down. After 20 ticks the
            // dweller still reads 60 while the human is below 20.
            p.m_6034_(p.m_20185_(), 33, p.m_20189_());
            p.m_20334_(0, -1, 0);
        }
        host.tick(20);
        assertEquals(60f, gus.m_21223_());
        assertTrue(hal.m_21223_() < 20f, "a human takes the fall");
        // Clears whatever Gus received during the fall.
        Heard.take(gus);

        // The hurt sound reaches the other player Hal, and must be the first sound he hears after
        // the fall. The 100 damage of f_19317_ then brings dweller_death.
        gus.m_6469_(DamageSource.f_19315_, 5);
        assertTrue(Heard.take(hal).soundNames().get(0).startsWith("dweller_hurt_"));
        gus.m_6469_(DamageSource.f_19317_, 100);
        assertTrue(Heard.take(hal).soundNames().contains("dweller_death"));
    }
}
