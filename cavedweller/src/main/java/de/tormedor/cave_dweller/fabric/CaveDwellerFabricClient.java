/*
 * Client entrypoint that routes the entity's stare audio to CaveDwellerStareSound and gives the
 * dweller type its renderer.
 */
package de.tormedor.cave_dweller.fabric;

import de.tormedor.cave_dweller.client.CaveDwellerRenderer;
import de.tormedor.cave_dweller.client.CaveDwellerStareSound;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class CaveDwellerFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        CaveDwellerEntity.clientStareAudio = CaveDwellerStareSound::setPlaying;
        // get() only returns the entity type once the common initializer has assigned the
        // supplier.
        EntityRendererRegistry.register(ModEntityTypes.CAVE_DWELLER.get(), CaveDwellerRenderer::new);
    }
}
