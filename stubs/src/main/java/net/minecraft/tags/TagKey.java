// Stand-in for the game's TagKey: only what cave_dweller calls.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TagKey<T> {
    public final ResourceKey<? extends Registry<T>> registry;
    public final ResourceLocation location;
    // The tag's members: whoever creates a member (the stand-in's block list) adds it here.
    public final Set<T> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(T value) { return members.contains(value); }
}
