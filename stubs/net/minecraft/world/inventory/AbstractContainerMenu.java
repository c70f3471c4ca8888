// Stand-in for the host (Minecraft): a menu's slots, the carried stack and clicks on slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }

    public void setSynchronizer(ContainerSynchronizer synchronizer) { this.synchronizer = synchronizer; }

    public void broadcastChanges() {
        if (synchronizer != null) for (Slot s : slots) synchronizer.sendSlotChange(this, s.index, s.getItem());
    }

    /**
     * Other click types, and slot numbers out of range that Minecraft uses for dropping, do
     * nothing here.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        } else if (type == ClickType.PICKUP) {
            ItemStack in = slot.getItem();
            boolean take = !in.isEmpty() && slot.mayPickup(player), put = !carried.isEmpty() && slot.mayPlace(carried);
            // The button is ignored and stacks only swap whole, never merging or splitting as in
            // Minecraft.
            if (in.isEmpty() ? put : carried.isEmpty() ? take : take && put) {
                slot.set(carried);
                carried = in;
            }
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
