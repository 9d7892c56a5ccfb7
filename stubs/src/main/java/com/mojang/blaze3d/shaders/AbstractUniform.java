// Stand-in for the game's AbstractUniform: only what cave_dweller calls.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public float value;

    public void m_5985_(float value) { this.value = value; }
}
