// Stand-in for the host (Minecraft): math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float HALF_PI = (float) Math.PI / 2;
    public static int clamp(int v, int a, int b) { return Math.min(Math.max(v, a), b); }
    public static float clamp(float v, float a, float b) { return v < a ? a : Math.min(v, b); }
    /**
     * Exact Math.sin, not Minecraft's lookup-table value.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
}
