/*
 * A held-use item that lowers the player's accumulated dose. use reads the DOSE_MSV attachment and
 * refuses when the dose is zero or less. Otherwise it plays a sound and starts the 36-tick hold.
 * When the hold completes, finishUsingItem does its work on the server only: it subtracts the
 * dose, applies the effects, shows a message and uses up one item unless the player has
 * instabuild.
 */
package com.example.goingnuclear.item;

import com.example.goingnuclear.radiation.RadiationAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Anti-rad injector: the fast cure. After a short use it knocks {@link #DOSE_REMOVED_MSV} off the
 * accumulated dose, at the price of a spell of Weakness (with a brief Regeneration). Consumed on use
 * outside creative mode; refuses to be used with no dose.
 */
public class AntiRadInjectorItem extends Item {

    /**
     * The result is clamped at zero. A dose of 1000 becomes 300, and a dose of 500 becomes 0.
     */
    public static final float DOSE_REMOVED_MSV = 700.0f;

    public AntiRadInjectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.CUSTOM;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 36; // ~1.8 s of holding for the injector
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
        // The refusal happens on both sides, but only the server sends the message.
        if (dose <= 0.0f) {
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("item.goingnuclear.anti_rad.no_need"),
                        true);
            }
            return InteractionResultHolder.fail(stack);
        }
        // With a null player, the sound goes to every nearby listener, including the user.
        level.playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_CHAIN.value(),
                SoundSource.PLAYERS, 0.8f, 1.6f);
        player.startUsingItem(hand);
        // consume begins the hold. finishUsingItem runs only if the full duration elapses.
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // On the client nothing changes and the stack is returned as is.
        if (entity instanceof Player player && !level.isClientSide) {
            float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
            player.setData(RadiationAttachments.DOSE_MSV.get(), Math.max(0.0f, dose - DOSE_REMOVED_MSV));
            // The price: a wince, some weakness, a quick regen.
            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_HURT_SWEET_BERRY_BUSH,
                    SoundSource.PLAYERS, 0.8f, 1.2f);
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
            player.displayClientMessage(
                    Component.translatable("item.goingnuclear.anti_rad.injected"), true);
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        // Returns the same stack, which may now be empty after the shrink.
        return stack;
    }
}
