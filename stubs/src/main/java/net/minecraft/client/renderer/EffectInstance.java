// Stand-in for the game's EffectInstance: only what cave_dweller calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;
import java.util.HashMap;
import java.util.Map;

public class EffectInstance {
    public final String name;
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    public EffectInstance(String name) { this.name = name; }

    /**
     * An unknown name gets a new uniform here, while the game returns null.
     */
    public AbstractUniform m_108960_(String name) { return uniforms.computeIfAbsent(name, n -> new AbstractUniform()); }
}
