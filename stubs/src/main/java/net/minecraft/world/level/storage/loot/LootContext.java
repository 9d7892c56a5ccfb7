// Stand-in for the game's LootContext: only what cave_dweller calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ResourceLocation tableId;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();

    public LootContext(ResourceLocation tableId, RandomSource random) {
        this.tableId = tableId;
        this.random = random;
    }

    /**
     * Adds the value to this same context, whereas the game sets parameters only through a
     * builder.
     */
    public <T> LootContext withParam(LootContextParam<T> param, T value) {
        params.put(param, value);
        return this;
    }

    public ResourceLocation getQueriedLootTableId() { return tableId; }

    public RandomSource m_230907_() { return random; }

    @SuppressWarnings("unchecked")
    public <T> T m_78953_(LootContextParam<T> param) { return (T) params.get(param); }
}
