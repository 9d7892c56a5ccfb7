/*
 * Draws a debug text panel in the top-left corner after the hotbar overlay, when the client config
 * enables it. It scans the client level for living cave dwellers, counts them and picks the one
 * closest to mc.f_91074_. It then prints that dweller's synced mood, distance, target, boldness,
 * flags and health, one line each.
 */
package de.tormedor.cave_dweller.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DebugOverlay {
    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // The Post event fires once for each GUI overlay, so filtering on the hotbar keeps the
        // panel to a single draw per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type() || !ClientConfig.DEBUG_OVERLAY.get()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92063_) return;

        CaveDwellerEntity nearest = null;
        double bestDist = Double.MAX_VALUE;
        int count = 0;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof CaveDwellerEntity d && d.m_6084_()) {
                count++;
                // Comparing squared distances keeps the order without a square root per entity. On
                // equal distances the first dweller found is kept.
                double dist = d.m_20280_(mc.f_91074_);
                if (dist < bestDist) {
                    bestDist = dist;
                    nearest = d;
                }
            }
        }

        List<String> lines = new ArrayList<>();
        lines.add("Cave Dwellers loaded: " + count);
        if (nearest != null) {
            Entity target = mc.f_91073_.m_6815_(nearest.m_20088_().m_135370_(CaveDwellerEntity.TARGET_ACCESSOR));
            lines.add("Mood: " + nearest.syncedMood() + (nearest.m_5912_() ? " (aggressive)" : ""));
            // The square root is taken only for display: a squared distance of 150 gives about
            // 12.2, shown as 12m.
            lines.add("Distance: " + Math.round(Math.sqrt(bestDist)) + "m");
            lines.add("Target: " + (target != null ? target.m_7755_().getString() : "none"));
            // The synced float is scaled to a percentage, so 0.375 becomes 37.5 and rounds to 38%.
            lines.add("Boldness: " + Math.round(nearest.m_20088_().m_135370_(CaveDwellerEntity.BOLD_ACCESSOR) * 100) + "%");
            lines.add("Seen: " + nearest.m_20088_().m_135370_(CaveDwellerEntity.SEEN_ACCESSOR) + "  Crouch: " + nearest.m_20088_().m_135370_(CaveDwellerEntity.STALKING_ACCESSOR) + "  Crawl: " + nearest.isCrawling());
            lines.add("Invisible: " + nearest.m_20145_() + "  HP: " + Math.round(nearest.m_21223_()) + "/" + Math.round(nearest.m_21233_()));
        }

        PoseStack pose = event.getPoseStack();
        int y = 4;
        // Lines start at (4, 4) and step 10 pixels down, drawn in opaque light grey.
        for (String line : lines) {
            mc.f_91062_.m_92750_(pose, line, 4, y, 0xFFD0D0D0);
            y += 10;
        }
    }
}
