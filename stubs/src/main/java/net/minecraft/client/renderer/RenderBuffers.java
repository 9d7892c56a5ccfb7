// Stand-in for the game's RenderBuffers: only what cave_dweller calls.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }

    public MultiBufferSource.BufferSource bufferSource() { return m_110104_(); }
}
