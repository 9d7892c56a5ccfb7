// Stand-in for the game's PostPass: only what cave_dweller calls.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(EffectInstance effect) { this.effect = effect; }

    public EffectInstance m_110074_() { return effect; }
}
