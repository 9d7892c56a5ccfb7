/*
 * Registers the codec for the AlexJournal global loot modifier under cave_dweller:alex_journal.
 * register attaches the deferred register to the mod event bus.
 */
package de.tormedor.cave_dweller.registry;

import com.mojang.serialization.Codec;

import de.tormedor.cave_dweller.loot.AlexJournal;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLoot {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "cave_dweller");
    /**
     * The registered value is the codec itself, so loot modifier data that names this id is
     * decoded with AlexJournal.CODEC.
     */
    public static final RegistryObject<Codec<AlexJournal>> ALEX_JOURNAL = MODIFIERS.register("alex_journal", AlexJournal.CODEC);
    public static void register(IEventBus modBus) { MODIFIERS.register(modBus); }
}
