package de.tormedor.cave_dweller.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Briefly narrows the field of view and widens it back out over a fixed number of ticks */
@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT)
public class ZoomEffectHandler {
    private static boolean zoomEffectActive = false;
    private static final float zoomFov = 30.0F; // FOV at the start of the effect
    private static final float targetFov = 70.0F; // FOV at the end of the effect
    private static final int totalTicks = 20; // Zoom duration in ticks
    private static int ticksRemaining = 0;

    /**
     * Calling again mid-effect restarts it from zoomFov.
     */
    public static void triggerZoomOutEffect() {
        zoomEffectActive = true;
        ticksRemaining = totalTicks;
    }

    @SubscribeEvent
    public static void onClientTick(final TickEvent.ClientTickEvent event) {
        // Once per tick: the event fires in both phases.
        if (!zoomEffectActive || event.phase != TickEvent.Phase.END) {
            return;
        }

        // At zero the effect stays active one more tick, so targetFov is shown before it switches
        // off.
        if (ticksRemaining > 0) {
            ticksRemaining--;
        } else {
            zoomEffectActive = false;
        }
    }

    @SubscribeEvent
    public static void onComputeFOV(final ViewportEvent.ComputeFov event) {
        if (zoomEffectActive) {
            // Progress only changes per tick, not per frame. With 20 ticks: 20 remaining gives 30,
            // 10 gives 50, and 0 gives 70.
            float progress = (totalTicks - ticksRemaining) / (float) totalTicks;
            float newFov = zoomFov + (targetFov - zoomFov) * progress;

            event.setFOV(newFov);
        }
    }
}
