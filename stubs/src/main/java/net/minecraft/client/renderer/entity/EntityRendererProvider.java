// Stand-in for the game's EntityRendererProvider: only what cave_dweller calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        // Humanoid parts every baked layer gets, with their pivots {x, y, z}.
        private static final Map<String, float[]> PARTS = Map.ofEntries(
                Map.entry("head", new float[] {0, 0, 0}), Map.entry("hat", new float[] {0, 0, 0}),
                Map.entry("body", new float[] {0, 0, 0}), Map.entry("jacket", new float[] {0, 0, 0}),
                Map.entry("right_arm", new float[] {-5, 2, 0}), Map.entry("right_sleeve", new float[] {-5, 2, 0}),
                Map.entry("left_arm", new float[] {5, 2, 0}), Map.entry("left_sleeve", new float[] {5, 2, 0}),
                Map.entry("right_leg", new float[] {-1.9f, 12, 0}), Map.entry("right_pants", new float[] {-1.9f, 12, 0}),
                Map.entry("left_leg", new float[] {1.9f, 12, 0}), Map.entry("left_pants", new float[] {1.9f, 12, 0}));

        /**
         * The layer argument is ignored: each call builds the same twelve empty humanoid parts,
         * while the game bakes the geometry registered for that layer.
         */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Map<String, ModelPart> children = new HashMap<>();
            PARTS.forEach((name, pivot) -> {
                ModelPart part = new ModelPart(Map.of());
                part.setPos(pivot[0], pivot[1], pivot[2]);
                children.put(name, part);
            });
            return new ModelPart(children);
        }
    }
}
