/*
 * Declares the mod's 40 sound events in a Forge deferred register under the cave_dweller
 * namespace, one Supplier field per sound. Each field is filled by sound, which registers a lazily
 * built SoundEvent whose id is cave_dweller plus the given name. The register method hands the
 * deferred register to the mod event bus, and the suppliers yield events only after that
 * registration has run.
 */
package de.tormedor.cave_dweller.registry;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    /**
     * Must stay above the sound fields: static initializers run in source order, so sound would
     * otherwise call register on a null field.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cave_dweller");

    // Not final: the Fabric start replaces each with a supplier over its own registered event.
    public static Supplier<SoundEvent> CAVENOISE_1 = sound("cavenoise_1");
    public static Supplier<SoundEvent> CAVENOISE_2 = sound("cavenoise_2");
    public static Supplier<SoundEvent> CAVENOISE_3 = sound("cavenoise_3");
    public static Supplier<SoundEvent> CAVENOISE_4 = sound("cavenoise_4");
    /**
     * Field names mirror the registry paths upper-cased, so CHASE_STEP_1 is
     * cave_dweller:chase_step_1; numbered variants are distinct events, each with its own id.
     */
    public static Supplier<SoundEvent> CHASE_STEP_1 = sound("chase_step_1");
    public static Supplier<SoundEvent> CHASE_STEP_2 = sound("chase_step_2");
    public static Supplier<SoundEvent> CHASE_STEP_3 = sound("chase_step_3");
    public static Supplier<SoundEvent> CHASE_STEP_4 = sound("chase_step_4");
    public static Supplier<SoundEvent> CHASE_1 = sound("chase_1");
    public static Supplier<SoundEvent> CHASE_2 = sound("chase_2");
    public static Supplier<SoundEvent> CHASE_3 = sound("chase_3");
    public static Supplier<SoundEvent> CHASE_4 = sound("chase_4");
    public static Supplier<SoundEvent> FLEE_1 = sound("flee_1");
    public static Supplier<SoundEvent> FLEE_2 = sound("flee_2");
    public static Supplier<SoundEvent> SPOTTED = sound("spotted");
    public static Supplier<SoundEvent> DISAPPEAR = sound("disappear");
    public static Supplier<SoundEvent> DWELLER_HURT_1 = sound("dweller_hurt_1");
    public static Supplier<SoundEvent> DWELLER_HURT_2 = sound("dweller_hurt_2");
    public static Supplier<SoundEvent> DWELLER_HURT_3 = sound("dweller_hurt_3");
    public static Supplier<SoundEvent> DWELLER_HURT_4 = sound("dweller_hurt_4");
    public static Supplier<SoundEvent> DWELLER_DEATH = sound("dweller_death");
    public static Supplier<SoundEvent> STALK_STEP_1 = sound("stalk_step_1");
    public static Supplier<SoundEvent> STALK_STEP_2 = sound("stalk_step_2");
    public static Supplier<SoundEvent> STALK_STEP_3 = sound("stalk_step_3");
    public static Supplier<SoundEvent> STALK_BREATH_1 = sound("stalk_breath_1");
    public static Supplier<SoundEvent> STALK_BREATH_2 = sound("stalk_breath_2");
    public static Supplier<SoundEvent> STALK_BREATH_3 = sound("stalk_breath_3");
    public static Supplier<SoundEvent> SCREAM_CLOSE_1 = sound("scream_close_1");
    public static Supplier<SoundEvent> SCREAM_CLOSE_2 = sound("scream_close_2");
    public static Supplier<SoundEvent> SCREAM_CLOSE_3 = sound("scream_close_3");
    public static Supplier<SoundEvent> SCREAM_CLOSE_4 = sound("scream_close_4");
    public static Supplier<SoundEvent> SCREAM_FAR_1 = sound("scream_far_1");
    public static Supplier<SoundEvent> SCREAM_FAR_2 = sound("scream_far_2");
    public static Supplier<SoundEvent> SCREAM_FAR_3 = sound("scream_far_3");
    public static Supplier<SoundEvent> SCREAM_FAR_4 = sound("scream_far_4");
    /**
     * The start tests count 40 sound events in the cave_dweller namespace, one per field here, so
     * adding or dropping a field changes that expected number.
     */
    public static Supplier<SoundEvent> HEARTBEAT = sound("heartbeat");
    public static Supplier<SoundEvent> SCURRY = sound("scurry");
    public static Supplier<SoundEvent> STINGER = sound("stinger");
    public static Supplier<SoundEvent> WHISPER_1 = sound("whisper_1");
    public static Supplier<SoundEvent> WHISPER_2 = sound("whisper_2");

    /**
     * Registers the name and returns the RegistryObject as a plain Supplier; the SoundEvent is
     * built inside the lambda at registration, not when the field is initialized.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return SOUND_EVENTS.register(name, () -> new SoundEvent(new ResourceLocation("cave_dweller", name)));
    }

    /**
     * Call once with the mod event bus; before that, none of the suppliers above has a value to
     * give.
     */
    public static void register(IEventBus modBus) {
        SOUND_EVENTS.register(modBus);
    }
}
