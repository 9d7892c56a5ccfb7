// Stand-in for the game's Registry: only what cave_dweller calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * A repeated id silently replaces the earlier value here, and nothing is ever frozen, so
     * registering never fails, unlike the game's registries, which refuse writes once frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        V old = registry.byId.put(id, value);
        if (old != null) registry.ids.remove(old);
        registry.ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
