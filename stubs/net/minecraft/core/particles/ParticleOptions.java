// Stand-in for the host (Minecraft): particle options.
package net.minecraft.core.particles;

public interface ParticleOptions {}
