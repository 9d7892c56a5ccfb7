/*
 * Turns players into dwellers with the /dweller command, presses a dweller key on the attached
 * client and reads what each player received through Heard.take. Each test ticks once and drains
 * first, so messages from joining and the command stay out of the key's results. Listeners are
 * placed at set distances along x to test ranges: near, far and out of reach. Each action is
 * checked for a cooldown by pressing again at once, and again after a wait.
 */
package de.tormedor.cave_dweller.dweller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.network.CaveSound;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The V, B and N keys reach the server over the dweller channel as the client's player.
class DwellerActionsTest {
    @Test
    void screamKeyScreamsCloseAndFarWithCooldown() {
        Host host = Fixture.forge();
        ServerPlayer ivy = host.join("Ivy");
        ServerPlayer jon = host.join("Jon");
        ServerPlayer kim = host.join("Kim");
        ServerPlayer leo = host.join("Leo");
        // Kim at 80 blocks should get the far version; Leo at 120 is beyond the limit.
        kim.m_6034_(80.5, 28, 0.5);
        leo.m_6034_(120.5, 28, 0.5);
        host.client(ivy);
        host.server.runCommand("/dweller Ivy");
        host.tick(1);
        // Clears what joining and the command sent, so the next take sees only the scream.
        host.drain();

        DwellerKeys.SCREAM.press();
        host.tick(1);
        Heard near = Heard.take(jon);
        String close = near.soundNames().get(0);
        assertTrue(close.startsWith("scream_close_"), close);
        // A close listener gets a plain sound at volume 3 and no CaveSound packet.
        assertEquals(3f, near.sounds.get(0).volume());
        assertTrue(near.of(CaveSound.class).isEmpty());
        List<CaveSound> far = Heard.take(kim).of(CaveSound.class);
        assertEquals(1, far.size());
        // substring(13) strips the 13 characters of "scream_close_", so a close sound ending in _2
        // pairs with scream_far_2.
        assertEquals("scream_far_" + close.substring(13), far.get(0).soundResource.m_135815_());
        assertEquals(1.8f, far.get(0).volume);
        // The far sound is placed 20 blocks from Kim, give or take 1.5, toward the screamer; with
        // Kim at x 80.5, that means a smaller x.
        Vec3 at = Vec3.m_82512_(far.get(0).position);
        assertEquals(20, at.m_82554_(kim.m_20182_()), 1.5, "20 blocks from the listener");
        assertTrue(at.f_82479_ < kim.m_20185_(), "toward the screamer");
        assertTrue(Heard.take(leo).messages.isEmpty(), "beyond 110 blocks");
        List<DwellerNet.Emote> emotes = Heard.take(ivy).of(DwellerNet.Emote.class);
        // Only the screamer's own client gets emote 1 for 40 ticks, keyed by ivy.m_20148_().
        assertEquals(List.of(new DwellerNet.Emote(ivy.m_20148_(), (byte) 1, 40)), emotes);

        DwellerKeys.SCREAM.press();
        host.tick(1);
        // A second press straight away is ignored; after 120 more ticks and a drain, a press
        // screams again.
        assertTrue(Heard.take(jon).sounds.isEmpty(), "cooldown");
        host.tick(120);
        host.drain();
        DwellerKeys.SCREAM.press();
        host.tick(1);
        assertTrue(Heard.take(jon).soundNames().get(0).startsWith("scream_close_"));
    }

    @Test
    void sniffKeyMarksPreyWithinRange() {
        Host host = Fixture.forge();
        ServerPlayer mia = host.join("Mia");
        ServerPlayer ned = host.join("Ned");
        ServerPlayer oz = host.join("Oz");
        ServerPlayer pat = host.join("Pat");
        // Pat at 70 blocks is out of range, and Oz is a dweller himself, which leaves Ned as the
        // only prey.
        pat.m_6034_(70.5, 28, 0.5);
        host.client(mia);
        host.server.runCommand("/dweller Mia");
        host.server.runCommand("/dweller Oz");
        host.tick(1);
        host.drain();

        DwellerKeys.SNIFF.press();
        host.tick(1);
        Heard heard = Heard.take(mia);
        assertTrue(heard.texts.contains("1 nearby"), heard.texts::toString);
        DwellerNet.Sniff sniff = heard.of(DwellerNet.Sniff.class).get(0);
        assertArrayEquals(new int[] {ned.m_19879_()}, sniff.ids());
        assertEquals(120, sniff.ticks());
        assertTrue(Heard.take(ned).of(DwellerNet.Sniff.class).isEmpty(), "only the sniffer is told");
        // The glow is checked on host.mirror's copy of each player, not on the server player.
        assertTrue(host.mirror.copyOf(ned).hasGlowingTag());
        assertFalse(host.mirror.copyOf(oz).hasGlowingTag());
        // The mark lasts 120 ticks from the press: it is still on 119 ticks in and gone by 121.
        host.tick(118);
        assertTrue(host.mirror.copyOf(ned).hasGlowingTag());
        host.tick(2);
        assertFalse(host.mirror.copyOf(ned).hasGlowingTag(), "the mark expires");

        DwellerKeys.SNIFF.press();
        host.tick(1);
        assertTrue(Heard.take(mia).texts.isEmpty(), "cooldown");
        // 202 ticks have passed since the first sniff by the last press, enough for the cooldown;
        // with Ned now a spectator, nobody is left to count.
        ned.spectator = true;
        host.tick(80);
        DwellerKeys.SNIFF.press();
        host.tick(1);
        assertTrue(Heard.take(mia).texts.contains("Nobody nearby"));
    }

    @Test
    void nightVisionToggleAndActionsNeedTheMode() {
        Host host = Fixture.forge();
        ServerPlayer quin = host.join("Quin");
        ServerPlayer rex = host.join("Rex");
        host.client(quin);
        // Before /dweller, no key has any effect: Rex hears nothing, Quin gets no effect and no
        // text.
        DwellerKeys.SCREAM.press();
        DwellerKeys.NIGHT_VISION.press();
        host.tick(1);
        assertTrue(Heard.take(rex).sounds.isEmpty());
        assertNull(quin.m_21124_(MobEffects.f_19611_));
        assertTrue(Heard.take(quin).texts.isEmpty());

        host.server.runCommand("/dweller Quin");
        host.tick(1);
        DwellerKeys.NIGHT_VISION.press();
        host.tick(1);
        assertTrue(Heard.take(quin).texts.contains("Night vision on"));
        // Checked after 700 ticks with night vision switched on.
        host.tick(700);
        assertNotNull(quin.m_21124_(MobEffects.f_19611_), "renewed while on");
        DwellerKeys.NIGHT_VISION.press();
        host.tick(1);
        assertNull(quin.m_21124_(MobEffects.f_19611_));
        assertTrue(Heard.take(quin).texts.contains("Night vision off"));
    }
}
