/*
 * During common setup on the mod event bus, this calls DwellerNet.init() to set up the mod's
 * dweller network channel.
 */
package de.tormedor.cave_dweller.dweller;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "cave_dweller", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DwellerSetup {
    @SubscribeEvent
    public static void common(FMLCommonSetupEvent event) {
        DwellerNet.init();
    }
}
