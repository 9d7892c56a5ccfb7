// Stand-in for Forge's LootModifier: only what cave_dweller calls.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) { this.conditions = conditions; }

    // The stand-in knows no condition types, so only an empty "conditions" list can be read.
    public static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(new RecordCodecBuilder<T, LootItemCondition[]>(json -> {
            // A missing "conditions" key reads here as an empty list, while Forge's codec requires
            // the field.
            JsonArray list = json.has("conditions") ? json.getAsJsonArray("conditions") : new JsonArray();
            if (!list.isEmpty()) throw new JsonParseException("Unsupported loot conditions: " + list);
            return new LootItemCondition[0];
        }));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
