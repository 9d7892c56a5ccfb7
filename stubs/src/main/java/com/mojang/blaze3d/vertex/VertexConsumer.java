// Stand-in for the game's VertexConsumer: only what cave_dweller calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
