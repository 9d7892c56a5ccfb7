// Stand-in for the game's Vec3i: only what cave_dweller calls.
package net.minecraft.core;

public class Vec3i {
    protected int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public int getX() { return m_123341_(); }
    public int getY() { return m_123342_(); }
    public int getZ() { return m_123343_(); }

    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distSqr(Vec3i o) { return m_123331_(o); }

    public boolean m_123314_(Vec3i o, double d) { return m_123331_(o) < d * d; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }
    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * This gives [1, 2, 3]; the game's form is BlockPos{x=1, y=2, z=3} for a BlockPos.
     */
    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
