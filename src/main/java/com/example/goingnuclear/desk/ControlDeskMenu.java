/*
 * The desk screen's container. It holds two ghost frequency slots backed by the entity's handler
 * and the player's inventory. On the client a fresh empty two-slot handler stands in for it.
 * Clicks on the ghost slots store a one-item copy of the carried stack and leave the carried stack
 * untouched. Public snapshot, history and event fields hold the data the screen shows; they start
 * empty.
 */
package com.example.goingnuclear.desk;

import com.example.goingnuclear.reactor.ReactorSnapshot;
import com.example.goingnuclear.registry.ModBlocks;
import com.example.goingnuclear.registry.ModMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class ControlDeskMenu extends AbstractContainerMenu {
    public final BlockPos pos;
    private final ItemStackHandler frequency;

    public ReactorSnapshot snapshot = ReactorSnapshot.NONE;
    public float[] histTemp = new float[60];
    public float[] histPower = new float[60];
    public float[] histPressure = new float[60];
    public List<DeskEvent> events = List.of();

    public ControlDeskMenu(int id, Inventory inv, BlockPos pos, ItemStackHandler frequency) {
        super(ModMenus.CONTROL_DESK.get(), id);
        this.pos = pos;
        this.frequency = frequency;

        // The ghost slots are added first, so they are menu slots 0 and 1, the ids that clicked
        // intercepts.
        addSlot(new GhostSlot(frequency, 0, 301, 4));
        addSlot(new GhostSlot(frequency, 1, 323, 4));

        // Main inventory indices 9 to 35 become menu slots 2 to 28, and the hotbar that follows
        // becomes slots 29 to 37.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 95 + col * 18 + 1, 170 + row * 18 + 1));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 95 + col * 18 + 1, 229));
        }
    }

    public static ControlDeskMenu fromNetwork(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        return new ControlDeskMenu(id, inv, buf.readBlockPos(), new ItemStackHandler(2));
    }

    // Frequency slots hold a one-item copy of the carried stack instead of taking it.
    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Other click types on the ghost slots are swallowed too, because the return skips
        // super.clicked for slots 0 and 1.
        if (slotId == 0 || slotId == 1) {
            if (type == ClickType.PICKUP || type == ClickType.QUICK_MOVE || type == ClickType.SWAP) {
                ItemStack carried = getCarried();
                // An empty hand clears the slot; otherwise the slot receives a single-item copy.
                frequency.setStackInSlot(slotId, carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1));
                broadcastChanges();
            }
            return;
        }
        super.clicked(slotId, button, type, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing from any slot.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is the squared distance, so the player must stay within 8 blocks of the desk's
        // centre.
        return player.level().getBlockState(pos).is(ModBlocks.CONTROL_DESK.get())
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64;
    }

    private static class GhostSlot extends SlotItemHandler {
        GhostSlot(ItemStackHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        /**
         * Blocking vanilla place and pickup leaves the clicked override as the only path that
         * changes these slots.
         */
        @Override public boolean mayPlace(ItemStack stack) { return false; }
        @Override public boolean mayPickup(Player player) { return false; }
    }
}
