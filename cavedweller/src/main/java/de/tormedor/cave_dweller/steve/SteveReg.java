/*
 * Registers the Steve entity type and its spawn egg during RegisterEvent, then supplies its
 * attributes in EntityAttributeCreationEvent. The static steve field is set inside the entity-type
 * callback and read later by the egg supplier, attrs and SteveClient. All three therefore depend
 * on entity registration having run first.
 */
package de.tormedor.cave_dweller.steve;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "cave_dweller", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SteveReg {
    public static EntityType<Steve> steve;

    @SubscribeEvent
    public static void register(RegisterEvent e) {
        // The type is built inside the callback, so steve stays null until entity types are being
        // registered.
        e.register(ForgeRegistries.Keys.ENTITY_TYPES, h -> {
            steve = EntityType.Builder.m_20704_(Steve::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(10)
                    .m_20712_("cave_dweller:steve");
            h.register("steve", steve);
        });
        // The egg takes a supplier, so steve is read when the egg asks for the type rather than at
        // this point. The two numbers are its two colours.
        e.register(ForgeRegistries.Keys.ITEMS, h -> h.register("steve_spawn_egg",
                new ForgeSpawnEggItem(() -> steve, 0x00A8A8, 0x463AA5,
                        new Item.Properties().m_41491_(CreativeModeTab.f_40753_))));
    }

    @SubscribeEvent
    public static void attrs(EntityAttributeCreationEvent e) {
        // steve must already be set here, which holds when this event fires after RegisterEvent
        // has filled it.
        e.put(steve, Steve.attrs().m_22265_());
    }
}
