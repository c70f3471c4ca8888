// Stand-in for the host (Minecraft): coloured dust particles.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public String toString() { return "dust"; }
}
