// Stand-in for the game's Options: only what cave_dweller calls.
package net.minecraft.client;

public class Options {
    public boolean f_92063_;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }

    public void m_92157_(CameraType type) { cameraType = type; }
}
