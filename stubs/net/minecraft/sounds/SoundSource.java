// Stand-in for the host (Minecraft): a sound category.
package net.minecraft.sounds;

/**
 * Only two of Minecraft's sound categories exist in this stub.
 */
public enum SoundSource { BLOCKS, PLAYERS }
