// Stand-in for the game's EntityRenderDispatcher: only what cave_dweller calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private PlayerRenderer playerRenderer;

    // Renderers are built on first use from the providers registered so far; null when none is.
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof Player) {
            // Every player gets the wide-armed renderer, while the game picks the slim one from
            // the player's skin model.
            if (playerRenderer == null) playerRenderer = new PlayerRenderer(new EntityRendererProvider.Context(), false);
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        }
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        if (renderer == null) {
            EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(entity.m_6095_());
            if (provider == null) return null;
            renderers.put(entity.m_6095_(), renderer = provider.create(new EntityRendererProvider.Context()));
        }
        return (EntityRenderer<? super T>) renderer;
    }

    public <E extends Entity> int m_114394_(E entity, float partialTick) {
        // Block and sky light are read straight from the level here, while the game counts a
        // burning entity at full block light.
        return LevelRenderer.getLightColor(entity.f_19853_, entity.m_20183_());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(Entity entity, double x, double y, double z, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer renderer = m_114382_(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, pt, pose, buffers, light);
        pose.m_85849_();
    }
}
