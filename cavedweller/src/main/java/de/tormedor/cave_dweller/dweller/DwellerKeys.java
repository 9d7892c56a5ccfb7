/*
 * Creates three client key mappings in one category and registers them during
 * RegisterKeyMappingsEvent; DwellerClient.tick then polls them on each client tick.
 */
package de.tormedor.cave_dweller.dweller;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DwellerKeys {
    /**
     * One category translation key is shared by all three mappings, which groups them under one
     * heading.
     */
    private static final String CAT = "key.categories.cave_dweller";

    /**
     * Defaults are V for scream, B for sniff and N for night vision, and the names are translation keys.
     */
    public static final KeyMapping SCREAM = new KeyMapping("key.cave_dweller.scream", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CAT);
    public static final KeyMapping SNIFF = new KeyMapping("key.cave_dweller.sniff", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CAT);
    public static final KeyMapping NIGHT_VISION = new KeyMapping("key.cave_dweller.night_vision", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, CAT);

    /**
     * Runs on the MOD bus set in this class's annotation, while the other dweller handlers
     * subscribe on the default bus.
     */
    @SubscribeEvent
    public static void register(final RegisterKeyMappingsEvent event) {
        event.register(SCREAM);
        event.register(SNIFF);
        event.register(NIGHT_VISION);
    }
}
