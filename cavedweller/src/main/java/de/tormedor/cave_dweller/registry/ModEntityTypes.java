/*
 * Declares the cave_dweller entity type through a deferred register, which register then attaches
 * to the mod event bus.
 */
package de.tormedor.cave_dweller.registry;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cave_dweller");

    /**
     * The builder lambda runs only when the deferred register fires, so get() on this supplier
     * works only after entity registration. m_20712_ receives the full id string built from the
     * same namespace and path.
     */
    public static Supplier<EntityType<CaveDwellerEntity>> CAVE_DWELLER = ENTITY_TYPES.register("cave_dweller", () -> EntityType.Builder.m_20704_(CaveDwellerEntity::new, MobCategory.MONSTER).m_20699_(0.5f, 2.7f).m_20712_(new ResourceLocation("cave_dweller", "cave_dweller").toString()));

    /**
     * Must be given the mod event bus before registration events fire; otherwise the type is never
     * registered.
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }
}
