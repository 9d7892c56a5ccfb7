// Stand-in for the game's Mth: only what cave_dweller calls.
package net.minecraft.util;

public class Mth {
    /**
     * Exact Math.sin and cos, where the game reads a lookup table, so values differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float sin(float a) { return m_14031_(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    /**
     * Plain Math.atan2, where the game uses its own approximation.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }

    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
    public static float lerp(float delta, float a, float b) { return m_14179_(delta, a, b); }
    public static double m_14139_(double delta, double a, double b) { return a + delta * (b - a); }

    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    // Lerps angles in degrees the short way round.
    public static float m_14189_(float delta, float a, float b) { return a + delta * (float) m_14175_(b - a); }
    public static float rotLerp(float delta, float a, float b) { return m_14189_(delta, a, b); }
}
