// Stand-in for the host (Minecraft): a player's inventory: 36 slots, armour and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final Player player;
    public int selected;
    public Inventory(Player player) { this.player = player; }
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    public int getContainerSize() { return 41; }
    /**
     * Any index of 40 or more reads the offhand here, where Minecraft gives an empty stack past
     * 40.
     */
    @Override public ItemStack getItem(int i) { return i < 36 ? items.get(i) : i < 40 ? player.getItemBySlot(ARMOR[i - 36]) : player.getItemBySlot(EquipmentSlot.OFFHAND); }
    @Override public void setItem(int i, ItemStack s) { if (i < 36) items.set(i, s); else player.setItemSlot(i < 40 ? ARMOR[i - 36] : EquipmentSlot.OFFHAND, s); }
    public ItemStack getSelected() { return items.get(selected); }
}
