/*
 * Runs on the client only and, while the kill camera is on, fades in a blur post-effect and a
 * low-pass muffle on every playing sound, starting at camera tick 90. The tick handler turns the
 * effect on and off and drives both parts, the frame handler refines the blur per frame, and both
 * share the flags and the loaded chain in the static fields. Engine internals are reached through
 * reflection, and every failure there is swallowed so the game keeps running without the effect.
 */
package de.tormedor.cave_dweller.kill;

import com.mojang.blaze3d.audio.Channel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.EXTEfx;

@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT)
public class Hush {
    /**
     * Ramp length in ticks and blur radius at full strength.
     */
    private static final float ramp = 12.0f, maxBlur = 14.0f;
    private static final ResourceLocation blur = new ResourceLocation("shaders/post/blur.json");

    /**
     * Reflective handles: the sound engine inside the sound manager, its channel access, each
     * channel's integer OpenAL source id, the renderer's current post chain, that chain's pass
     * list, and the method that loads a post effect from a resource.
     */
    private static final Field engineF = ObfuscationReflectionHelper.findField(SoundManager.class, "f_120349_");
    private static final Field accessF = ObfuscationReflectionHelper.findField(SoundEngine.class, "f_120224_");
    private static final Field srcF = ObfuscationReflectionHelper.findField(Channel.class, "f_83642_");
    private static final Field postF = ObfuscationReflectionHelper.findField(GameRenderer.class, "f_109050_");
    private static final Field passesF = ObfuscationReflectionHelper.findField(PostChain.class, "f_110009_");
    private static final Method loadM = ObfuscationReflectionHelper.findMethod(GameRenderer.class, "m_109128_", ResourceLocation.class);

    private static boolean on;
    /**
     * The chain loaded here; checked against the renderer's current chain so a chain swapped in
     * elsewhere is never edited or removed.
     */
    private static PostChain mine;
    /**
     * OpenAL filter handle: -1 until first made, then reused. It is volatile because it is written
     * inside the channel callback.
     */
    private static volatile int filter = -1;

    // Effect strength ramps from 0 to 1 over 12 ticks, starting at tick 90 of the kill camera
    static float amt(float pt) {
        if (!RipCam.on()) return 0f;
        // Adding the partial tick lets per-frame calls fall between whole ticks.
        float t = RipCam.elapsed() + pt;
        // Example: t = 96 gives (96 - 90) / 12 = 0.5; t below 90 clamps to 0 and t from 102 on
        // clamps to 1.
        return Mth.m_14036_((t - Rip.RIP) / ramp, 0f, 1f);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Strength is forced to 0 when either client field is null, which takes the teardown path.
        float k = (mc.f_91073_ == null || mc.f_91074_ == null) ? 0f : amt(0f);

        if (k > 0f) {
            // Loads the blur only on the first active tick. The effect is loaded first and the
            // field read afterwards to capture the new chain; if either step fails, mine stays
            // null and only the muffle applies.
            if (!on) {
                on = true;
                try {
                    loadM.invoke(mc.f_91063_, blur);
                    mine = (PostChain) postF.get(mc.f_91063_);
                } catch (Exception ex) {
                    mine = null;
                }
            }
            radius(mc, k);
            muffle(mc, k);
        } else if (on) {
            on = false;
            try {
                // Removes the chain only if the renderer still holds the one loaded here.
                if (mine != null && postF.get(mc.f_91063_) == mine) mc.f_91063_.m_109086_();
            } catch (Exception ignored) {}
            mine = null;
            // A strength of 0 attaches filter 0 to every channel, which detaches the low-pass.
            muffle(mc, 0f);
        }
    }

    @SubscribeEvent
    public static void frame(RenderGuiEvent.Pre e) {
        // Per-frame update with the partial tick, so the radius eases smoothly between ticks.
        if (on) radius(Minecraft.m_91087_(), amt(e.getPartialTick()));
    }

    @SuppressWarnings("unchecked")
    private static void radius(Minecraft mc, float k) {
        try {
            if (mine == null || postF.get(mc.f_91063_) != mine) return;
            // Radius is max(1, k * 14): k = 0.5 gives 7, and k = 0.05 gives 0.7, raised to 1.
            for (PostPass p : (List<PostPass>) passesF.get(mine))
                p.m_110074_().m_108960_("Radius").m_5985_(Math.max(1f, k * maxBlur));
        } catch (Exception ignored) {}
    }

    private static void muffle(Minecraft mc, float k) {
        try {
            ChannelAccess ca = (ChannelAccess) accessF.get(engineF.get(mc.m_91106_()));
            ca.m_120137_(channels -> {
                try {
                    int f = 0;
                    if (k > 0f) {
                        // The filter is created and typed as low-pass once, then only its gains
                        // change.
                        if (filter < 0) {
                            filter = EXTEfx.alGenFilters();
                            EXTEfx.alFilteri(filter, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
                        }
                        // At k = 1 the overall gain is 0.6 and the high-frequency gain 0.04; at k
                        // = 0.5 they are 0.8 and 0.52.
                        EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAIN, 1f - 0.4f * k);
                        EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF, 1f - 0.96f * k);
                        f = filter;
                    }
                    // Copied into a final local so the per-channel lambda can capture it.
                    final int fin = f;
                    channels.forEach(c -> {
                        // A failure on one channel is ignored so the rest still get the filter.
                        try { AL10.alSourcei(srcF.getInt(c), EXTEfx.AL_DIRECT_FILTER, fin); } catch (Exception ignored) {}
                    });
                } catch (Throwable ignored) {}
            });
        } catch (Throwable ignored) {}
    }
}
