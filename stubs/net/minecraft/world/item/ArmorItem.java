// Stand-in for the host (Minecraft): a piece of armour, worn in its slot.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    protected final Type type;
    protected final Holder<ArmorMaterial> material;
    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties p) { super(p); this.material = material; this.type = type; }
    /**
     * Always swaps the held and worn stacks in this stub, while Minecraft fails when they match or
     * the worn piece has a curse that prevents removal.
     */
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand), worn = player.getItemBySlot(type.getSlot());
        player.setItemSlot(type.getSlot(), held.copy());
        player.setItemInHand(hand, worn.copy());
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13), BODY(EquipmentSlot.BODY, 16);
        private final EquipmentSlot slot;
        private final int unitDurability;
        Type(EquipmentSlot slot, int unit) { this.slot = slot; unitDurability = unit; }
        public EquipmentSlot getSlot() { return slot; }
        public int getDurability(int multiplier) { return unitDurability * multiplier; }
    }
}
