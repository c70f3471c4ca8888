// Stand-in for the host (Minecraft): utilities.
package net.minecraft;

import java.util.function.Consumer;

public final class Util {
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
    public static <T> T make(T o, Consumer<? super T> init) { init.accept(o); return o; }
}
