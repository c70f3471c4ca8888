// Stand-in for the host (Minecraft): an item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    final int maxStackSize, maxDamage;
    final Map<DataComponentType<?>, Object> components;
    public Item(Properties p) { maxStackSize = p.maxDamage > 0 ? 1 : p.stacksTo; maxDamage = p.maxDamage; components = p.components; }
    public static Item byBlock(Block b) { Item i = BY_BLOCK.get(b); return i != null ? i : Items.AIR; }
    @Override public Item asItem() { return this; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public String getDescriptionId() { return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item"); }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {}
    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }
    public interface TooltipContext {}
    public static class Properties {
        int stacksTo = 64, maxDamage;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        public Properties stacksTo(int n) { stacksTo = n; return this; }
        /**
         * The remainder item is ignored in this stub, while Minecraft keeps it and hands it back
         * when the item is used in crafting.
         */
        public Properties craftRemainder(Item i) { return this; }
        public Properties durability(int d) { maxDamage = d; stacksTo = 1; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
