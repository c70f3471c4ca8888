// Stand-in for the host (NeoForge): a menu slot backed by an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Only getItem and setItem reach the handler here; NeoForge's SlotItemHandler also overrides
 * remove, mayPickup and getMaxStackSize to go through extractItem and getSlotLimit.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int slotIndex;
    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(new Container() {
            public ItemStack getItem(int i) { return handler.getStackInSlot(i); }
            public void setItem(int i, ItemStack s) { ((IItemHandlerModifiable) handler).setStackInSlot(i, s); }
        }, index, x, y);
        itemHandler = handler;
        slotIndex = index;
    }
    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getSlotIndex(), stack); }
    public int getSlotIndex() { return slotIndex; }
}
