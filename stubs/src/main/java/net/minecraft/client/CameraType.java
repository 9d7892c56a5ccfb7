// Stand-in for the game's CameraType: only what cave_dweller calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean m_90612_() { return this == FIRST_PERSON; }

    public boolean isMirrored() { return this == THIRD_PERSON_FRONT; }
}
