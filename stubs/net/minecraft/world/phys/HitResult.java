// Stand-in for the host (Minecraft): a hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * Drops the location, unlike Minecraft, which keeps it.
     */
    protected HitResult(Vec3 location) {}
}
