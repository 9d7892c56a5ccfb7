/*
 * Follows a dweller's lethal hit tick by tick with a client attached. The victim is grabbed and
 * set riding the dweller without losing health, each sound is logged with the tick it played, and
 * particle checks sample set ticks. At tick 100 the victim is dropped, dies with the rip cause and
 * drops a head item. Other cases cover a Steve, a non-lethal hit, another dweller, a dweller
 * already holding someone, and the dweller dying mid-grip.
 */
package de.tormedor.cave_dweller.kill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.steve.Steve;
import de.tormedor.cave_dweller.steve.SteveReg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A lethal hit of the dweller grabs the victim instead; the rip runs on its timeline and ends in a rip death and a head.
class RipTest {
    // Each death as "<name> <cause of its last hurt>".
    static List<String> deaths() {
        // Both listeners go on the global event bus. The map keeps the latest hurt cause per
        // entity, and each death line reads it.
        List<String> deaths = new ArrayList<>();
        Map<LivingEntity, String> cause = new HashMap<>();
        // Each death line reads the hurt cause stored here.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, e -> cause.put(e.getEntity(), e.getSource().m_19385_()));
        MinecraftForge.EVENT_BUS.addListener(LivingDeathEvent.class, e -> deaths.add(e.getEntity().m_7755_().getString() + " " + cause.get(e.getEntity())));
        return deaths;
    }

    static ItemStack head(Host host) {
        // Returns the first dropped item of type f_42680_, and throws if there is none.
        return host.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .filter(s -> s.m_41720_() == Items.f_42680_).findFirst().orElseThrow();
    }

    @Test
    void lethalHitRipsAPlayerOnTheTimeline() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        Minecraft mc = host.client(alex);
        List<String> deaths = deaths();
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        alex.m_21153_(4);

        // Grabbed, not hurt; while held nothing else hurts him and he cannot get off.
        assertTrue(dweller.m_7327_(alex));
        assertEquals(4f, alex.m_21223_());
        assertSame(dweller, alex.m_20202_());
        assertFalse(alex.m_6469_(DamageSource.f_19318_, 100));
        alex.m_8127_();
        assertSame(dweller, alex.m_20202_());

        List<String> heard = new ArrayList<>();
        List<ParticleOptions> particles = mc.f_91073_.particles;
        // seen indexes the client's played list, so each tick logs only its new sounds as "<tick>
        // <name>".
        int seen = 0, mistBeforeLegs = -1;
        boolean slamDust = false;
        for (int t = 0; t <= 100; t++) {
            // The particle list size before the tick marks where this tick's particles begin.
            int before = particles.size();
            host.tick(1);
            List<SoundInstance> played = mc.m_91106_().played;
            for (; seen < played.size(); seen++) {
                heard.add(t + " " + played.get(seen).m_7904_().m_135815_());
            }
            List<ParticleOptions> now = particles.subList(before, particles.size());
            if (t == 18) {
                // Stone block particles at tick 18 match the kill_thud logged at 18.
                slamDust = now.stream().anyMatch(p -> p instanceof BlockParticleOption b && b.state() == Blocks.STONE.m_49966_());
            }
            if (t == 69) {
                // Counts mist by identity with Rip.mist at tick 69, the tick before the rip at 70.
                // The count must be 0.
                mistBeforeLegs = (int) particles.stream().filter(p -> p == Rip.mist).count();
            }
            if (t == 8) {
                // Carried at the table's spot in front of the dweller (facing -x), lifted high.
                assertEquals(dweller.m_20185_() - KillFrames.vic[9][0], alex.m_20185_(), 1e-3);
                assertEquals(dweller.m_20186_() + KillFrames.vic[9][1], alex.m_20186_(), 1e-3);
            }
            // Through tick 99 he is still held and still at 4.
            if (t < 100) {
                assertSame(dweller, alex.m_20202_());
                assertEquals(4f, alex.m_21223_());
            }
        }
        // The held dweller stood frozen where it grabbed.
        assertEquals(2.5, dweller.m_20185_(), 1e-9);
        // containsAll allows other sounds in between. flee_1 must still occur exactly once.
        assertTrue(heard.containsAll(List.of("0 kill_grab", "1 kill_stab", "1 kill_legscream", "3 flee_1", "18 kill_thud",
                "70 kill_rip", "70 kill_finalscream", "71 kill_bleed", "90 kill_rip", "91 kill_bleed")), heard::toString);
        assertEquals(1, heard.stream().filter(s -> s.endsWith("flee_1")).count(), heard::toString);
        assertTrue(slamDust);
        assertEquals(0, mistBeforeLegs);
        assertTrue(particles.contains(Rip.mist) && particles.contains(Rip.blood) && particles.contains(Rip.drop));

        // Dropped at tick 100 and killed by the rip; his head lies by the dweller.
        assertEquals(List.of("Alex cave_dweller_rip"), deaths);
        assertNull(alex.m_20202_());
        assertEquals(0f, alex.m_21223_());
        // The dropped head's SkullOwner Name is Alex.
        assertEquals("Alex", head(host).m_41783_().m_128469_("SkullOwner").m_128461_("Name"));
    }

    @Test
    void aSteveIsRippedTooAndItsBodyGoes() {
        Host host = Fixture.forge();
        List<String> deaths = deaths();
        Steve steve = SteveReg.steve.m_20615_(host.level);
        steve.m_6021_(0.5, 28, 0.5);
        host.level.m_7967_(steve);
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        steve.m_21153_(4);

        dweller.m_7327_(steve);
        // After 100 ticks the Steve is still held and nothing has died. The 101st tick brings the
        // rip death.
        host.tick(100);
        assertSame(dweller, steve.m_20202_());
        assertTrue(deaths.isEmpty());
        host.tick(1);
        assertEquals(List.of("steve cave_dweller_rip"), deaths);
        assertNull(steve.m_20202_());
        // The Steve's head carries no SkullOwner tag.
        assertFalse(head(host).m_41783_() != null && head(host).m_41783_().m_128441_("SkullOwner"));
        host.tick(20);
        // Twenty ticks after the death the body has been removed.
        assertTrue(steve.m_213877_());
    }

    @Test
    void onlyALethalHitOnFreePreyGrabs() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex"), bob = host.join("Bob");
        List<String> deaths = deaths();
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        LivingEntity other = Fixture.dweller(host, 0.5, 28, 2.5);

        // A hit that leaves him alive just hurts.
        dweller.m_7327_(alex);
        // At the default health this hit leaves Alex between 0 and 20 and unheld.
        assertNull(alex.m_20202_());
        assertTrue(alex.m_21223_() > 0 && alex.m_21223_() < 20);
        // Another dweller is no prey: it dies of the hit.
        other.m_21153_(1);
        // The other dweller, set to 1, dies of the hit and is not held. Its death reads
        // "cave_dweller mob".
        dweller.m_7327_(other);
        assertNull(other.m_20202_());
        // A dweller that holds one victim kills the next outright.
        host.tick(11);
        // After 11 ticks a second hit grabs Alex. While he is held, Bob at 1 dies at once instead
        // of being grabbed.
        dweller.m_7327_(alex);
        assertSame(dweller, alex.m_20202_());
        bob.m_21153_(1);
        dweller.m_7327_(bob);
        assertNull(bob.m_20202_());
        assertEquals(List.of("cave_dweller mob", "Bob mob"), deaths);
    }

    @Test
    void victimGoesFreeAliveWhenTheDwellerDies() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        alex.m_21153_(4);
        dweller.m_7327_(alex);
        host.tick(40);

        // After 40 ticks held, the dweller is killed. One tick later Alex is free at 4, Rip.grabs
        // has no entry for the dweller's id, and 80 more ticks, past the timeline's tick 100,
        // still leave him at 4.
        dweller.m_6469_(DamageSource.f_19318_, 1000);
        host.tick(1);
        assertNull(alex.m_20202_());
        assertEquals(4f, alex.m_21223_());
        assertFalse(Rip.grabs.containsKey(dweller.m_19879_()));
        host.tick(80);
        assertEquals(4f, alex.m_21223_());
    }
}
