// Stand-in for the host (Minecraft): math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI, HALF_PI = PI / 2;
    public static int clamp(int v, int a, int b) { return Math.min(Math.max(v, a), b); }
    public static long clamp(long v, long a, long b) { return Math.min(Math.max(v, a), b); }
    public static float clamp(float v, float a, float b) { return v < a ? a : Math.min(v, b); }
    public static double clamp(double v, double a, double b) { return v < a ? a : Math.min(v, b); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static float frac(float v) { return v - (float) Math.floor(v); }
    public static int color(int r, int g, int b) { return r << 16 | g << 8 | b; }
}
