// Stand-in for the game's com.mojang.math.Quaternion: only what cave_dweller calls.
package com.mojang.math;

public class Quaternion {
    private float i, j, k, r;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) angle *= (float) (Math.PI / 180.0);
        float s = (float) Math.sin(angle / 2);
        i = axis.x() * s; j = axis.y() * s; k = axis.z() * s;
        r = (float) Math.cos(angle / 2);
    }

    public float i() { return i; }
    public float j() { return j; }
    public float k() { return k; }
    public float r() { return r; }
}
