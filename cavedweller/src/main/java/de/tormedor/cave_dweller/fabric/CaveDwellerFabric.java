/*
 * Sets up the mod's common side on Fabric. It loads the server settings, opens the network
 * channel, then registers the dweller entity type, its spawn egg and all its sound events. Each
 * registered object goes into the shared holders in ModEntityTypes and ModSounds as a supplier, so
 * shared code can use those holders only after this method has run. Finally it hooks the shared
 * CaveDweller logic into the server tick and resets its timers at server start and stop.
 */
package de.tormedor.cave_dweller.fabric;

import de.tormedor.cave_dweller.CaveDweller;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.network.NetworkHandler;
import de.tormedor.cave_dweller.registry.ModEntityTypes;
import de.tormedor.cave_dweller.registry.ModSounds;

import java.util.function.Supplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public final class CaveDwellerFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Reads the server settings from the loader's config directory before anything else in
        // this method is registered.
        ServerConfig.load(FabricLoader.getInstance().getConfigDir());
        // The dweller sends its private sounds on this channel.
        NetworkHandler.register();

        // The key passed to build must name the same id the type is registered under
        // (cave_dweller:cave_dweller). The hitbox is 0.5 blocks wide and 2.7 tall.
        EntityType<CaveDwellerEntity> caveDweller = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                id("cave_dweller"),
                EntityType.Builder.of(CaveDwellerEntity::new, MobCategory.MONSTER)
                        .sized(0.5f, 2.7f)
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("cave_dweller", "cave_dweller")))
        );
        // The lambda captures the registered instance and returns that same object on every call.
        // Anything that reads this holder before this line runs sees its earlier value.
        ModEntityTypes.CAVE_DWELLER = () -> caveDweller;
        // Attributes from getAttributeBuilder become the defaults that every spawned dweller
        // starts with.
        FabricDefaultAttributeRegistry.register(caveDweller, CaveDwellerEntity.getAttributeBuilder());

        // The id set on the item properties matches the registry name. spawnEgg(caveDweller) makes
        // the egg spawn this type.
        Item spawnEgg = Registry.register(
                BuiltInRegistries.ITEM,
                id("cave_dweller_spawn_egg"),
                new SpawnEggItem(new Item.Properties()
                        .setId(ResourceKey.create(Registries.ITEM, id("cave_dweller_spawn_egg")))
                        .spawnEgg(caveDweller))
        );
        // Appends the egg to the spawn-eggs creative tab each time that tab's contents are built.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).register(entries -> entries.accept(spawnEgg));

        // Each field gets a supplier for an event registered under the mod namespace. For example,
        // "chase_1" becomes cave_dweller:chase_1.
        ModSounds.CAVENOISE_1 = registerSound("cavenoise_1");
        ModSounds.CAVENOISE_2 = registerSound("cavenoise_2");
        ModSounds.CAVENOISE_3 = registerSound("cavenoise_3");
        ModSounds.CAVENOISE_4 = registerSound("cavenoise_4");
        ModSounds.CHASE_STEP_1 = registerSound("chase_step_1");
        ModSounds.CHASE_STEP_2 = registerSound("chase_step_2");
        ModSounds.CHASE_STEP_3 = registerSound("chase_step_3");
        ModSounds.CHASE_STEP_4 = registerSound("chase_step_4");
        ModSounds.CHASE_1 = registerSound("chase_1");
        ModSounds.CHASE_2 = registerSound("chase_2");
        ModSounds.CHASE_3 = registerSound("chase_3");
        ModSounds.CHASE_4 = registerSound("chase_4");
        ModSounds.FLEE_1 = registerSound("flee_1");
        ModSounds.FLEE_2 = registerSound("flee_2");
        ModSounds.SPOTTED = registerSound("spotted");
        ModSounds.DISAPPEAR = registerSound("disappear");
        ModSounds.DWELLER_HURT_1 = registerSound("dweller_hurt_1");
        ModSounds.DWELLER_HURT_2 = registerSound("dweller_hurt_2");
        ModSounds.DWELLER_HURT_3 = registerSound("dweller_hurt_3");
        ModSounds.DWELLER_HURT_4 = registerSound("dweller_hurt_4");
        ModSounds.DWELLER_DEATH = registerSound("dweller_death");
        ModSounds.STALK_STEP_1 = registerSound("stalk_step_1");
        ModSounds.STALK_STEP_2 = registerSound("stalk_step_2");
        ModSounds.STALK_STEP_3 = registerSound("stalk_step_3");
        ModSounds.STALK_BREATH_1 = registerSound("stalk_breath_1");
        ModSounds.STALK_BREATH_2 = registerSound("stalk_breath_2");
        ModSounds.STALK_BREATH_3 = registerSound("stalk_breath_3");
        ModSounds.SCREAM_CLOSE_1 = registerSound("scream_close_1");
        ModSounds.SCREAM_CLOSE_2 = registerSound("scream_close_2");
        ModSounds.SCREAM_CLOSE_3 = registerSound("scream_close_3");
        ModSounds.SCREAM_CLOSE_4 = registerSound("scream_close_4");
        ModSounds.SCREAM_FAR_1 = registerSound("scream_far_1");
        ModSounds.SCREAM_FAR_2 = registerSound("scream_far_2");
        ModSounds.SCREAM_FAR_3 = registerSound("scream_far_3");
        ModSounds.SCREAM_FAR_4 = registerSound("scream_far_4");
        ModSounds.HEARTBEAT = registerSound("heartbeat");
        ModSounds.SCURRY = registerSound("scurry");
        ModSounds.STINGER = registerSound("stinger");
        ModSounds.WHISPER_1 = registerSound("whisper_1");
        ModSounds.WHISPER_2 = registerSound("whisper_2");

        // Runs the shared logic at the start of every server tick.
        ServerTickEvents.START_SERVER_TICK.register(CaveDweller.INSTANCE::serverTick);
        // Timers are cleared both when a server starts and when it stops. A world opened later in
        // the same game process therefore does not inherit old timer values.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> CaveDweller.resetTimers());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CaveDweller.resetTimers());
    }

    /**
     * Registers one sound event whose registry name and sound location are the same id. Being
     * variable-range, its hearing distance scales with the volume it is played at. The returned
     * supplier always yields that single registered instance.
     */
    private static Supplier<SoundEvent> registerSound(final String name) {
        SoundEvent sound = Registry.register(BuiltInRegistries.SOUND_EVENT, id(name), SoundEvent.createVariableRangeEvent(id(name)));
        return () -> sound;
    }

    /**
     * Builds an id in the cave_dweller namespace, e.g. "scurry" gives cave_dweller:scurry.
     */
    private static Identifier id(final String suffix) {
        return Identifier.fromNamespaceAndPath("cave_dweller", suffix);
    }
}
