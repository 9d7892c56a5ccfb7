/*
 * Declares the mod's spawn egg item in a Forge deferred register under the cave_dweller namespace.
 * The register method attaches that register to the mod event bus, and only then is the egg built.
 * The egg points at the dweller entity type through a supplier.
 */
package de.tormedor.cave_dweller.registry;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.Keys.ITEMS, "cave_dweller");

    // The entity type is read lazily, after ModEntityTypes has been registered.
    public static final RegistryObject<Item> CAVE_DWELLER_SPAWN_EGG = ITEMS.register("cave_dweller_spawn_egg",
            () -> new ForgeSpawnEggItem(() -> ModEntityTypes.CAVE_DWELLER.get(), 0x1A1A1A, 0x8C0000,
                    new Item.Properties().m_41491_(CreativeModeTab.f_40753_)));

    /**
     * Call once with the mod bus before item registration fires; until then CAVE_DWELLER_SPAWN_EGG
     * holds no item.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
