/*
 * Watches the two spotted sounds after they have been wrapped as FadingSound and ties each to the
 * dweller standing at its source. Only one aggressive screech may be active at a time; a second is
 * cancelled. Each client tick, the tracked list drops finished sounds and dead dwellers. It starts
 * the fade early when a dweller's mood is AMBUSH or it has stayed put for more than 20 ticks.
 */
package de.tormedor.cave_dweller.client;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.mixin.FadingSoundAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Tracks the spotted sounds of nearby dwellers and fades them out when the dweller ambushes or stands still. */
@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT)
public final class SpotSounds {
    /**
     * Holds per-sound state: which dweller emitted the sound, the dweller's last position, and how
     * many ticks in a row it barely moved.
     */
    private static final class Track {
        final FadingSound snd;
        final CaveDwellerEntity d;
        final boolean aggro;
        Vec3 last;
        int still;

        Track(FadingSound snd, CaveDwellerEntity d, boolean aggro) {
            this.snd = snd;
            this.d = d;
            this.aggro = aggro;
            this.last = d.m_20182_();
        }
    }

    private static final List<Track> playing = new ArrayList<>();

    /**
     * Lowest priority makes this run after FadeEvents has already swapped in the FadingSound;
     * running any earlier, the instanceof check would fail.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlay(PlaySoundEvent event) {
        if (!(event.getSound() instanceof FadingSound snd)) return;

        String id = snd.m_7904_().m_135815_();
        boolean aggro = id.equals("spottedaggressive");
        if (!aggro && !id.equals("spottedstalking")) return;

        // Only one screech at a time across all dwellers.
        if (aggro) {
            for (Track t : playing) {
                // A tracked screech blocks a new one only while it is unstopped and m_120403_
                // reports it, so a leftover entry cannot block new screeches forever.
                if (t.aggro && !t.snd.m_7801_() && Minecraft.m_91087_().m_91106_().m_120403_(t.snd)) {
                    event.setSound(null);
                    return;
                }
            }
        }

        CaveDwellerEntity d = nearest(snd);
        // Sounds with no dweller close by still play but are not tracked, so they never fade
        // early.
        if (d != null) playing.add(new Track(snd, d, aggro));
    }

    /** The closest dweller within 2 blocks of the sound, or null. */
    private static CaveDwellerEntity nearest(SoundInstance sound) {
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Vec3 at = new Vec3(sound.m_7772_(), sound.m_7780_(), sound.m_7778_());
        CaveDwellerEntity best = null;
        // The limit is squared: 4 means under 2 blocks, which also drops the corners of the
        // 4-block box searched below.
        double bestDist = 4;
        for (CaveDwellerEntity d : Minecraft.m_91087_().f_91073_.m_45976_(CaveDwellerEntity.class, new AABB(at, at).m_82400_(2))) {
            double dist = d.m_20182_().m_82557_(at);
            if (dist < bestDist) {
                bestDist = dist;
                best = d;
            }
        }
        return best;
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || playing.isEmpty()) return;
        Iterator<Track> it = playing.iterator();
        while (it.hasNext()) {
            Track t = it.next();
            if (t.snd.m_7801_() || !t.d.m_6084_()) {
                it.remove();
                continue;
            }

            Vec3 pos = t.d.m_20182_();
            // The threshold 0.0025 is 0.05 blocks squared, and any larger move resets the count.
            // An early fade therefore needs 21 consecutive near-still ticks.
            t.still = pos.m_82557_(t.last) < 0.0025 ? t.still + 1 : 0;
            t.last = pos;
            FadingSoundAccess a = (FadingSoundAccess) t.snd;
            // Fade is only set to 0 when it has not begun, so a fade already running is never
            // restarted.
            if (a.cave_dweller$fade() < 0 && (t.d.syncedMood() == Mood.AMBUSH || t.still > 20)) a.cave_dweller$setFade(0);
        }
    }
}
