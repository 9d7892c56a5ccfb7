// Stand-in for Fabric's CreativeModeTabEvents: only what cave_dweller calls.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new ConcurrentHashMap<>();

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, k -> new Event<>(ModifyOutput.class));
    }

    // What the tab shows beyond its own items: every listener's entries, in order.
    public static List<ItemLike> entries(ResourceKey<CreativeModeTab> tab) {
        List<ItemLike> items = new ArrayList<>();
        modifyOutputEvent(tab).invoker().modifyOutput(items::add);
        return items;
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(CreativeModeTab.Output entries);
    }
}
