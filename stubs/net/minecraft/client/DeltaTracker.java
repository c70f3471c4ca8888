// Stand-in for the host (Minecraft): the fraction of a tick passed since the last game tick.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = paused -> 0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
