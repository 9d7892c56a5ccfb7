// Stand-in for the game's GameRenderer: only what cave_dweller calls.
package net.minecraft.client.renderer;

import java.io.IOException;
import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    public static final double BASE_FOV = 70;
    private final Camera mainCamera = new Camera();
    private PostChain f_109050_;
    // Field of view of the last frame, after ComputeFov.
    public double fov = BASE_FOV;

    public Camera getMainCamera() { return mainCamera; }

    private void m_109128_(ResourceLocation effect) {
        try {
            f_109050_ = new PostChain(effect);
        } catch (IOException e) {
            f_109050_ = null;
        }
    }

    public void m_109086_() { f_109050_ = null; }
}
