// Stand-in for the host (Minecraft): a living entity: health, effects, equipment, item use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public int hurtTime;
    protected LivingEntity(Level level, float width, float height) { super(level, width, height); }
    public float getHealth() { return health; }
    /**
     * Clamps to a fixed 0 to 20, where Minecraft's upper bound is the entity's maximum health.
     */
    public void setHealth(float h) { health = Math.max(0, Math.min(h, 20)); }
    public boolean isDeadOrDying() { return health <= 0; }
    public void heal(float amount) {
        LivingHealEvent e = new LivingHealEvent(this, amount);
        if (NeoForge.EVENT_BUS.post(e).isCanceled()) return;
        if (e.getAmount() > 0 && health > 0) setHealth(health + e.getAmount());
    }
    /**
     * Unlike Minecraft, there are no invulnerability ticks after a hit, no armour reduction and no
     * damage events, so repeated hits each land in full.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() ) return false;
        setHealth(health - amount);
        hurtTime = 10;
        return true;
    }
    public boolean addEffect(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        // A new instance replaces any old one of equal or lower amplifier, even a shorter one;
        // Minecraft merges them and keeps the longer duration at equal amplifier.
        if (old != null && old.getAmplifier() > e.getAmplifier()) return false;
        effects.put(e.getEffect(), e);
        return true;
    }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return effects.get(e); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public Iterable<ItemStack> getArmorSlots() { return java.util.List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD)); }
    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public void startUsingItem(InteractionHand hand) {
        ItemStack s = getItemInHand(hand);
        if (s.isEmpty() || isUsingItem()) return;
        useItem = s; usedHand = hand; useItemRemaining = s.getUseDuration(this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (isUsingItem()) {
            if (getItemInHand(usedHand) != useItem) stopUsingItem();
            else if (--useItemRemaining <= 0) {
                ItemStack result = useItem.finishUsingItem(level(), this);
                if (result != useItem) setItemInHand(usedHand, result);
                stopUsingItem();
            }
        }
        for (MobEffectInstance e : new java.util.ArrayList<>(effects.values())) if (!e.tick(this)) effects.remove(e.getEffect());
    }
}
