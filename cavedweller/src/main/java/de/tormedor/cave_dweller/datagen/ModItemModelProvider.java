/*
 * Data generator that writes one item model for the cave dweller spawn egg, whose only content is
 * a parent reference to the template_spawn_egg model.
 */
package de.tormedor.cave_dweller.datagen;

import de.tormedor.cave_dweller.registry.ModItems;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(final DataGenerator output, final String modId, final ExistingFileHelper existingFileHelper) {
        super(output, modId, existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // The model file is named after the m_135815_ value of the spawn egg's registry id, and
        // mcLoc puts the parent path in the minecraft namespace.
        withExistingParent(ModItems.CAVE_DWELLER_SPAWN_EGG.getId().m_135815_(), mcLoc("item/template_spawn_egg"));
    }
}
