// Stand-in for the host (Minecraft): a kind of damage.
package net.minecraft.world.damagesource;

/**
 * Holds only a message id; Minecraft's source also holds a damage type.
 */
public record DamageSource(String msgId) {
}
