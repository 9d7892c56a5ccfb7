// Stand-in for the game's RandomSource: only what cave_dweller calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random()); }
    static RandomSource m_216335_(long seed) { return new Impl(new Random(seed)); }

    boolean m_188499_();
    double m_188500_();
    float m_188501_();
    int m_188503_(int bound);
    long nextLong();

    default double nextDouble() { return m_188500_(); }
    default float nextFloat() { return m_188501_(); }
    default int nextInt(int bound) { return m_188503_(bound); }

    /**
     * Draws from several threads go through here, while the game's legacy random source throws
     * when two threads draw from it at once.
     */
    record Impl(Random random) implements RandomSource {
        public boolean m_188499_() { return random.nextBoolean(); }
        public double m_188500_() { return random.nextDouble(); }
        public float m_188501_() { return random.nextFloat(); }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public long nextLong() { return random.nextLong(); }
    }
}
