// Stand-in for Forge's DeferredRegister: only what cave_dweller calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<Consumer<RegisterEvent.RegisterHelper<T>>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.registry().key(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /**
     * Forge throws on a name already used and on entries added after its RegisterEvent has fired;
     * here neither is checked, and a repeated name is simply queued again.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(helper -> {
            I value = supplier.get();
            helper.register(object.getId(), value);
            object.value = value;
        });
        return object;
    }

    // The entries are created and registered when the bus posts the RegisterEvent for this registry.
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, e -> e.register(key, helper -> entries.forEach(entry -> entry.accept(helper))));
    }
}
