// Stand-in for the game's PoseStack: only what cave_dweller calls.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Quaternion;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps a stack of row-major 4x4 float matrices, with each transform multiplying the top on the
 * right. Unlike the game's PoseStack, it keeps no normal matrix beside each pose.
 */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}); }

    // Current pose as a row-major 4x4 matrix.
    public float[] last() { return stack.peek(); }

    public void m_85836_() { stack.push(stack.peek().clone()); }

    public void pushPose() { m_85836_(); }

    public void m_85849_() { stack.pop(); }

    public void popPose() { m_85849_(); }

    public void m_85837_(double x, double y, double z) {
        mul(new float[] {1, 0, 0, (float) x, 0, 1, 0, (float) y, 0, 0, 1, (float) z, 0, 0, 0, 1});
    }

    public void translate(double x, double y, double z) { m_85837_(x, y, z); }

    public void scale(float x, float y, float z) {
        mul(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    public void mulPose(Quaternion q) {
        float x = q.i(), y = q.j(), z = q.k(), w = q.r();
        mul(new float[] {
                1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w), 0,
                2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w), 0,
                2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y), 0,
                0, 0, 0, 1});
    }

    private void mul(float[] b) {
        float[] a = stack.pop(), r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i * 4 + j] += a[i * 4 + k] * b[k * 4 + j];
        stack.push(r);
    }
}
