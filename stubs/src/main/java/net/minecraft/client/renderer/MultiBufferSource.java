// Stand-in for the game's MultiBufferSource: only what cave_dweller calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    default VertexConsumer getBuffer(RenderType type) { return m_6299_(type); }

    // Keeps one open buffer per render type until its batch ends; nothing is drawn.
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, VertexConsumer> open = new HashMap<>();

        public VertexConsumer m_6299_(RenderType type) { return open.computeIfAbsent(type, t -> new VertexConsumer() {}); }

        public void endBatch(RenderType type) { open.remove(type); }

        public void m_109911_() { open.clear(); }

        public void endBatch() { m_109911_(); }
    }
}
