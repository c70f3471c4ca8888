// Stand-in for the host (Minecraft): how an item in use is shown.
package net.minecraft.world.item;

/**
 * Only three of the host's use animations are listed.
 */
public enum UseAnim { NONE, EAT, CUSTOM }
