// Stand-in for the host (Minecraft): a stack of items with count, damage and components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count, damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public boolean is(Item i) { return getItem() == i; }
    public int getMaxStackSize() { return getItem().maxStackSize; }
    public ItemStack copy() { if (isEmpty()) return EMPTY; ItemStack s = new ItemStack(item, count); s.damage = damage; s.components.putAll(components); return s; }
    public ItemStack copyWithCount(int n) { ItemStack s = copy(); if (!s.isEmpty()) s.count = n; return s; }
    public boolean isDamageableItem() { return getItem().maxDamage > 0; }
    public int getMaxDamage() { return getItem().maxDamage; }
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // No enchantment reduces the damage here, and calls on the client side count too, unlike
        // Minecraft, which applies durability only on the server.
        if (!isDamageableItem() || entity instanceof Player p && p.getAbilities().instabuild) return;
        damage += amount;
        if (damage >= getMaxDamage()) { shrink(1); damage = 0; }
    }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { Object v = components.containsKey(type) ? components.get(type) : isEmpty() ? null : getItem().components.get(type); return (T) v; }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T def) { T v = get(type); return v != null ? v : def; }
    public Component getHoverName() { return getItem().getName(this); }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext ctx) { return getItem().useOn(ctx); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { getItem().inventoryTick(this, level, entity, slot, selected); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.damage == b.damage && a.components.equals(b.components);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag t = new CompoundTag();
        t.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        t.putInt("count", getCount());
        if (damage > 0) t.putInt("damage", damage);
        CompoundTag c = new CompoundTag();
        components.forEach((type, v) -> { if (type.codec() != null) c.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((com.mojang.serialization.Codec) type.codec()).encode(v)); });
        if (!c.isEmpty()) t.put("components", c);
        return t;
    }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag t) {
        if (!t.contains("id")) return EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(t.getString("id"))), t.getInt("count"));
        s.damage = t.getInt("damage");
        CompoundTag c = t.getCompound("components");
        for (String k : c.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(k));
            if (type != null && type.codec() != null) s.components.put(type, type.codec().decode(c.get(k)));
        }
        return s.isEmpty() ? EMPTY : s;
    }
    @Override public String toString() { return getCount() + " " + getItem(); }
}
