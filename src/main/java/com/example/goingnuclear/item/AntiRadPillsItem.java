package com.example.goingnuclear.item;

import com.example.goingnuclear.radiation.RadiationAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Anti-rad pills: the mild cure. Eaten like food, they strip {@link #DOSE_REMOVED_MSV} off the dose with no
 * side effect, costing one point of durability per use outside creative mode.
 */
public class AntiRadPillsItem extends Item {

    /** mSv removed per swallow — a dent off a steady dose; the injector removes more. */
    public static final float DOSE_REMOVED_MSV = 150.0f;

    public AntiRadPillsItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 24 ticks at 20 ticks per second is 1.2 seconds.
        return 24; // ~1.2 s
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
        // Use is refused when there is no dose, so no durability is spent for nothing.
        if (dose <= 0.0f) {
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("item.goingnuclear.anti_rad.no_need"),
                        true);
            }
            return InteractionResultHolder.fail(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player && !level.isClientSide) {
            float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
            // The dose is clamped at zero, so a 100 mSv dose drops to 0.
            player.setData(RadiationAttachments.DOSE_MSV.get(), Math.max(0.0f, dose - DOSE_REMOVED_MSV));
            player.displayClientMessage(
                    Component.translatable("item.goingnuclear.anti_rad.pill_taken"), true);
            if (!player.getAbilities().instabuild) {
                // Durability is taken from the slot of the hand that used the pills.
                stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
            }
        }
        return stack;
    }
}
