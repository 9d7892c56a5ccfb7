// Stand-in for the game's com.mojang.math.Quaternion: only what cave_dweller calls.
package com.mojang.math;

public class Quaternion {
    private float i, j, k, r;

    public Quaternion(float i, float j, float k, float r) { this.i = i; this.j = j; this.k = k; this.r = r; }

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

    // Hamilton product: this = this * q.
    public void mul(Quaternion q) {
        float ni = r * q.i + i * q.r + j * q.k - k * q.j;
        float nj = r * q.j - i * q.k + j * q.r + k * q.i;
        float nk = r * q.k + i * q.j - j * q.i + k * q.r;
        float nr = r * q.r - i * q.i - j * q.j - k * q.k;
        i = ni; j = nj; k = nk; r = nr;
    }
}
