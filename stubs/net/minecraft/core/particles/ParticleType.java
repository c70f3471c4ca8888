// Stand-in for the host (Minecraft): a particle type.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String id;
    protected ParticleType(String id) { this.id = id; }
    @Override public String toString() { return id; }
}
