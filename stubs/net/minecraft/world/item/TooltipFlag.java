// Stand-in for the host (Minecraft): tooltip detail.
package net.minecraft.world.item;

/**
 * Has no isAdvanced or isCreative, unlike Minecraft's.
 */
public interface TooltipFlag {}
