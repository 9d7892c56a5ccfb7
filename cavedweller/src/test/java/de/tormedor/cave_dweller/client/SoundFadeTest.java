/*
 * Checks how the client wraps the mod's entity-bound sounds. They arrive as FadingSound and fade
 * to silence over 80 ticks, at volume v·(1 − k/80)³ on fade tick k. The fade starts once a
 * stared-at stalker has stood still, once its dweller disappears, or once a dweller turns to
 * ambush. Only one aggressive screech plays at a time, and other namespaces' sounds are not
 * wrapped. last finds the newest played sound with an id, sound builds a cave_dweller event, and
 * assertFades checks the 80 fade volumes after a start index.
 */
package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The mod's entity-bound sounds reach the client as FadingSounds (FadeEvents); SpotSounds fades the spotted ones.
class SoundFadeTest {
    /**
     * Searches from the end so the newest instance of an id wins; null when none was played.
     */
    static SoundInstance last(Minecraft mc, String id) {
        List<SoundInstance> played = mc.m_91106_().played;
        for (int i = played.size() - 1; i >= 0; i--) {
            if (played.get(i).m_7904_().toString().equals(id)) return played.get(i);
        }
        return null;
    }

    static SoundEvent sound(String path) {
        return new SoundEvent(new ResourceLocation("cave_dweller", path));
    }

    // Cubic fade over 80 ticks from the volume v.
    static void assertFades(List<Float> volumes, int from, float v) {
        // The list must end exactly on the fade's last tick; e.g. v 3 at k 40 gives 3 · 0.125 =
        // 0.375.
        assertEquals(from + 80, volumes.size(), volumes::toString);
        for (int k = 1; k <= 80; k++) assertEquals(v * Math.pow(1 - k / 80.0, 3), volumes.get(from + k - 1), 1e-4, "fade tick " + k);
    }

    @Test
    void staredAtStalkerSoundFadesOnceItStandsStill() {
        // FREEZE_TIME is raised to 10 for this test and set back to 2 at its end.
        ServerConfig.FREEZE_TIME.set(10);
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        alex.m_7678_(0.5, 28, 0.5, -90, 0);
        Fixture.dweller(host, 14.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        List<Float> volumes = new ArrayList<>();
        SoundInstance spotted = null;
        // Runs until the spotted sound has started and stopped, at most 200 ticks; once the sound
        // exists, each tick adds one volume.
        for (int i = 0; i < 200 && (spotted == null || mc.m_91106_().m_120403_(spotted)); i++) {
            host.tick(1);
            spotted = last(mc, "cave_dweller:spottedstalking");
            if (spotted != null) volumes.add(spotted.m_7769_());
        }
        assertTrue(spotted instanceof FadingSound);
        // Full volume while the frozen dweller has stood still up to 20 ticks, then the cubic fade.
        assertEquals(List.of(3f), volumes.subList(0, 21).stream().distinct().toList());
        assertFades(volumes, 21, 3f);
        assertFalse(mc.m_91106_().m_120403_(spotted));
        ServerConfig.FREEZE_TIME.set(2);
    }

    @Test
    void fadeStartsWhenTheDwellerIsGoneAndOnlyModSoundsAreWrapped() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity d = Fixture.dweller(host, 8.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        host.tick(1);
        // A mob attack from the player gives a dweller_hurt_ sound, the newest one played.
        d.m_6469_(DamageSource.mobAttack(alex), 1);
        SoundInstance hurt = mc.m_91106_().played.get(mc.m_91106_().played.size() - 1);
        assertTrue(hurt instanceof FadingSound && hurt.m_7904_().m_135815_().startsWith("dweller_hurt_"), hurt.m_7904_()::toString);
        host.tick(30);
        // After 30 ticks the hurt sound is still at 1, so only disappear starts the fade.
        assertEquals(1f, hurt.m_7769_());
        List<Float> volumes = new ArrayList<>();
        d.disappear();
        while (volumes.size() < 80) {
            host.tick(1);
            volumes.add(hurt.m_7769_());
        }
        // Index 0: the first tick after disappear already plays fade tick 1.
        assertFades(volumes, 0, 1f);
        assertFalse(mc.m_91106_().m_120403_(hurt));

        SoundManager sounds = mc.m_91106_();
        // A zombie sound bound to the local player plays as the same instance, unwrapped.
        SoundInstance other = new EntityBoundSoundInstance(new SoundEvent(new ResourceLocation("minecraft", "entity.zombie.ambient")), SoundSource.NEUTRAL, 1, 1, mc.f_91074_, 0);
        sounds.m_120367_(other);
        assertEquals(other, sounds.played.get(sounds.played.size() - 1));
    }

    @Test
    void oneScreechAtATimeAndAmbushFades() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        alex.creative = true;
        CaveDwellerEntity a = Fixture.dweller(host, 8.5, 28, 0.5);
        CaveDwellerEntity b = Fixture.dweller(host, -8.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        host.tick(1);
        a.playEntitySound(sound("spottedaggressive"), 3f, 1f);
        SoundInstance screech = last(mc, "cave_dweller:spottedaggressive");
        int played = mc.m_91106_().played.size();
        b.playEntitySound(sound("spottedaggressive"), 3f, 1f);
        // b's screech while a's is playing adds nothing to the played list.
        assertEquals(played, mc.m_91106_().played.size());

        // Ambush starts the fade at the end of the client tick that sees it.
        a.setMood(Mood.AMBUSH);
        host.tick(2);
        // Two ticks after AMBUSH the screech is at fade tick 1: 3·(79/80)³ ≈ 2.89.
        assertEquals(3f * Math.pow(79 / 80.0, 3), screech.m_7769_(), 1e-4);
        // 79 more ticks finish the 80-tick fade, so the screech stops and b's new one can play.
        host.tick(79);
        assertFalse(mc.m_91106_().m_120403_(screech));
        b.playEntitySound(sound("spottedaggressive"), 3f, 1f);
        assertTrue(mc.m_91106_().m_120403_(last(mc, "cave_dweller:spottedaggressive")));
    }
}
