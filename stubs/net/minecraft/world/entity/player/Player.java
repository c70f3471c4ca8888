// Stand-in for the host (Minecraft): a player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu;
    protected Player(Level level, String name) { super(level, 0.6f, 1.8f); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack); else super.setItemSlot(slot, stack); }
    public void displayClientMessage(Component c, boolean actionBar) {}
    @Override public void tick() {
        super.tick();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            // Slots are numbered 0 to 40 here; Minecraft passes each item's index within its own
            // list, so armour and offhand items get 0 to 3 and 0.
            if (!s.isEmpty()) s.inventoryTick(level(), this, i, i == inventory.selected);
        }
    }
}
