// Stand-in for the host (Minecraft): a random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int n) { return r.nextInt(n); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
        };
    }
    int nextInt(int n);
    float nextFloat();
    double nextDouble();
}
