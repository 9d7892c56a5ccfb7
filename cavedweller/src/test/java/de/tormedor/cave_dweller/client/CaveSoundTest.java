/*
 * Checks one sound's path from server to client: sendSound on a dweller sends a CaveSound to the
 * player, and the client from host.client plays it. The test takes the last payload on the
 * player's connection and the last sound the client played. It checks that the client played a
 * SimpleSoundInstance at the centre of the block holding the given point, with the given volume
 * and pitch and a random source built from the message's seed.
 */
package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.network.CaveSound;
import de.tormedor.cave_dweller.registry.ModSounds;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A CaveSound is encoded, sent to the player, decoded and played by HandleCaveSound at its block's centre with its seed.
class CaveSoundTest {
    @Test
    void caveSoundPlaysAtItsBlockWithItsSeed() throws Exception {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity d = Fixture.dweller(host, 14.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        // The point (3.7, 28.2, -1.3) lies in block (3, 28, -2), whose centre (3.5, 28.5, -1.5) is
        // the position asserted below.
        d.sendSound(alex, ModSounds.WHISPER_1.get(), new Vec3(3.7, 28.2, -1.3), 0.8f, 0.95f);

        List<Object> sent = alex.f_8906_.sent;
        CaveSound wire = (CaveSound) ((SimpleChannel.Payload) sent.get(sent.size() - 1)).message();
        List<SoundInstance> played = mc.m_91106_().played;
        SoundInstance s = played.get(played.size() - 1);
        assertEquals(SimpleSoundInstance.class, s.getClass());
        assertEquals("cave_dweller:whisper_1 at 3.5 28.5 -1.5 volume 0.8 pitch 0.95",
                s.m_7904_() + " at " + s.m_7772_() + " " + s.m_7780_() + " " + s.m_7778_() + " volume " + s.m_7769_() + " pitch " + s.m_7783_());
        // The sound's random field is read by reflection; equal first longs from it and from a
        // fresh source on the sent seed show that the seed came through.
        Field random = AbstractSoundInstance.class.getDeclaredField("random");
        random.setAccessible(true);
        assertEquals(RandomSource.m_216335_(wire.seed).nextLong(), ((RandomSource) random.get(s)).nextLong());
    }
}
