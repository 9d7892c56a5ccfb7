/*
 * Lets the player switch the client camera onto the nearest living cave dweller with a key, J by
 * default, and back again. Setup registers the key mapping on the mod bus. Ticker, on the Forge
 * bus, runs at the end of each client tick. It first falls back to the player's view when the
 * watched dweller is dead or removed, or the option is off. It then treats each queued key press
 * as a toggle.
 */
package de.tormedor.cave_dweller.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public class DwellerPov {
    public static final KeyMapping key = new KeyMapping("key.cave_dweller.pov", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, "key.categories.cave_dweller");

    @Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(key);
        }
    }

    @Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class Ticker {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            Entity camera = mc.m_91288_();
            // A local flag is used instead of re-reading the camera, so several presses in one
            // tick alternate correctly: two presses enter the view and leave it again.
            boolean enabled = camera instanceof CaveDwellerEntity;
            if (enabled && (!camera.m_6084_() || camera.m_213877_() || !ClientConfig.DWELLER_POV.get())) {
                mc.m_91118_(mc.f_91074_);
                enabled = false;
            }

            // Each m_90859_ call consumes one queued press, so presses made since the last tick
            // are handled one by one in order.
            while (key.m_90859_()) {
                if (!ClientConfig.DWELLER_POV.get()) return;

                if (enabled) {
                    mc.m_91118_(mc.f_91074_);
                    enabled = false;
                    continue;
                }

                CaveDwellerEntity nearest = null;
                double bestDist = Double.MAX_VALUE;
                // This uses the same squared-distance search as the debug overlay. Only living
                // dwellers count, and the first of equal distances wins.
                for (Entity e : mc.f_91073_.m_104735_()) {
                    if (e instanceof CaveDwellerEntity d && d.m_6084_()) {
                        double dist = d.m_20280_(mc.f_91074_);
                        if (dist < bestDist) {
                            bestDist = dist;
                            nearest = d;
                        }
                    }
                }

                if (nearest == null) {
                    mc.f_91074_.m_5661_(Component.m_237113_("No Cave Dweller nearby"), true);
                    continue;
                }

                mc.m_91118_(nearest);
                enabled = true;
            }
        }
    }
}
