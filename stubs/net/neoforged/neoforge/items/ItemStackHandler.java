// Stand-in for the host (NeoForge): item slots held in a list.
package net.neoforged.neoforge.items;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;
    public ItemStackHandler() { this(1); }
    public ItemStackHandler(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }
    public void setSize(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
    @Override public int getSlots() { return stacks.size(); }
    @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !isItemValid(slot, stack)) return stack;
        ItemStack have = stacks.get(slot);
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!have.isEmpty()) { if (!ItemStack.isSameItemSameComponents(stack, have)) return stack; limit -= have.getCount(); }
        if (limit <= 0) return stack;
        int n = Math.min(limit, stack.getCount());
        if (!simulate) { if (have.isEmpty()) stacks.set(slot, stack.copyWithCount(n)); else have.grow(n); onContentsChanged(slot); }
        return n == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - n);
    }
    /**
     * The amount taken here is capped only by the slot's count, whereas NeoForge's
     * ItemStackHandler also caps one extraction at the item's maximum stack size.
     */
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack have = stacks.get(slot);
        if (amount <= 0 || have.isEmpty()) return ItemStack.EMPTY;
        int n = Math.min(amount, have.getCount());
        if (!simulate) { stacks.set(slot, n == have.getCount() ? ItemStack.EMPTY : have.copyWithCount(have.getCount() - n)); onContentsChanged(slot); }
        return have.copyWithCount(n);
    }
    @Override public int getSlotLimit(int slot) { return 99; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    public CompoundTag serializeNBT(HolderLookup.Provider r) {
        ListTag l = new ListTag();
        for (int i = 0; i < stacks.size(); i++) if (!stacks.get(i).isEmpty()) { CompoundTag t = stacks.get(i).save(r); t.putInt("Slot", i); l.add(t); }
        CompoundTag t = new CompoundTag();
        t.put("Items", l);
        t.putInt("Size", stacks.size());
        return t;
    }
    public void deserializeNBT(HolderLookup.Provider r, CompoundTag nbt) {
        setSize(nbt.contains("Size") ? nbt.getInt("Size") : stacks.size());
        ListTag l = nbt.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < l.size(); i++) { CompoundTag t = l.getCompound(i); int s = t.getInt("Slot"); if (s >= 0 && s < stacks.size()) stacks.set(s, ItemStack.parseOptional(r, t)); }
        onLoad();
    }
    protected void onLoad() {}
    protected void onContentsChanged(int slot) {}
}
