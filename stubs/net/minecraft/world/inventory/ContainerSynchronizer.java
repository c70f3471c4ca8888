// Stand-in for the host (Minecraft): passes a server menu's slot contents on to the client's copy.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Only the slot change is passed on; Minecraft's interface also sends initial data and the carried
 * item.
 */
public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
}
