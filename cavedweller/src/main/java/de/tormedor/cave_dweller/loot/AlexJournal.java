/*
 * Adds a journal page item to loot rolled from four chest tables, as a Forge global loot modifier.
 * doApply first filters by the queried table id. It then draws a value from the context's
 * m_230907_() source and goes on only when that value falls below JOURNAL_CHANCE. When the
 * context's LootContextParams.f_81455_ entity is a Player, Journal picks that player's next page
 * index, marks it found, adds it, and grants "someone_else". Any other entity, null included, gets
 * an index from m_188503_(Journal.count()) with no record kept.
 */
package de.tormedor.cave_dweller.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.journal.Journal;
import de.tormedor.cave_dweller.util.Achievements;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AlexJournal extends LootModifier {
    /**
     * Suppliers.memoize builds the codec on the first get() and hands back that same instance
     * afterwards. The codec covers only the conditions from codecStart, so AlexJournal has no
     * extra serialized fields.
     */
    public static final Supplier<Codec<AlexJournal>> CODEC = Suppliers.memoize(() -> RecordCodecBuilder.create(inst -> LootModifier.codecStart(inst).apply(inst, AlexJournal::new)));

    /**
     * Any queried table id not equal to one of these four ResourceLocations makes doApply return
     * the loot unchanged.
     */
    private static final Set<ResourceLocation> chests = Set.of(
            new ResourceLocation("chests/abandoned_mineshaft"),
            new ResourceLocation("chests/simple_dungeon"),
            new ResourceLocation("chests/stronghold_corridor"),
            new ResourceLocation("chests/stronghold_crossing")
    );

    public AlexJournal(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        if (!chests.contains(ctx.getQueriedLootTableId())) return loot;
        // Only a draw strictly below the configured chance continues. For example, with a chance
        // of 0.1, a draw of 0.05 goes on, while a draw of 0.1 returns the loot as is.
        if (ctx.m_230907_().m_188500_() >= ServerConfig.JOURNAL_CHANCE.get()) return loot;

        Entity e = ctx.m_78953_(LootContextParams.f_81455_);
        // A null entity fails this instanceof check too, so it takes the else branch.
        if (e instanceof Player player) {
            var i = Journal.nextPage(player, ctx.m_230907_());
            // A negative index ends here, so the page is not marked found, not added, and the
            // achievement is not granted.
            if (i < 0) return loot;
            // The page is recorded against the player before it is added, so the next nextPage
            // call for this player sees it as found.
            Journal.markFound(player, i);
            loot.add(Journal.page(i));
            // This runs each time a page is added for a player, not only for the first page.
            Achievements.grant(player, "someone_else");
        } else {
            // No player record is touched and no achievement is granted on this path.
            loot.add(Journal.page(ctx.m_230907_().m_188503_(Journal.count())));
        }
        return loot;
    }

    /**
     * Always returns page 0, whatever the player or loot context.
     */
    public static ItemStack make() {
        return Journal.page(0);
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
