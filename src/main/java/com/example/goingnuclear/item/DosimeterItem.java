package com.example.goingnuclear.item;

import com.example.goingnuclear.radiation.RadiationAttachments;
import com.example.goingnuclear.reactor.Radiation;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Pocket dosimeter: where the Geiger counter reads the *rate* around you, the dosimeter reads your
 * *accumulated dose* and colour-codes it by stage. While held it shows the reading on the action bar;
 * right-clicking prints the reading and the stage in chat.
 */
public class DosimeterItem extends Item {

    public DosimeterItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    /** Stage colour for a dose reading: green, gold, red, dark red as the dose rises. */
    public static ChatFormatting colorFor(float doseMsv) {
        // These thresholds must match stage() below so that the colour and the stage message
        // agree.
        if (doseMsv >= 4000) {
            return ChatFormatting.DARK_RED;
        }
        if (doseMsv >= 1000) {
            return ChatFormatting.RED;
        }
        if (doseMsv >= 100) {
            return ChatFormatting.GOLD;
        }
        return ChatFormatting.GREEN;
    }

    /** Formats a dose: mSv under 1 Sv, Sv (2 dp) at and above it. */
    public static String format(float doseMsv) {
        // For example, 1234 mSv shows as "1.23 Sv" and 999.9 mSv shows as "999.9 mSv".
        if (doseMsv >= 1000.0f) {
            return String.format("%.2f Sv", doseMsv / 1000.0f);
        }
        return String.format("%.1f mSv", doseMsv);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Only the server side reads the dose and sends the message.
        if (level.isClientSide || !(entity instanceof ServerPlayer player)) {
            return;
        }
        // Shown while held in either hand, throttled to a ~2 Hz readout so it isn't noise.
        boolean held = isSelected || player.getOffhandItem() == stack;
        // Once every 10 game ticks gives two readings per second.
        if (!held || level.getGameTime() % 10 != 0) {
            return;
        }
        float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
        player.displayClientMessage(Component
                .translatable("item.goingnuclear.dosimeter.reading", format(dose))
                .withStyle(colorFor(dose)), true);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            float dose = sp.getData(RadiationAttachments.DOSE_MSV.get());
            // The reading in chat, plus the stage callout.
            sp.displayClientMessage(Component
                    .translatable("item.goingnuclear.dosimeter.reading", format(dose))
                    .withStyle(colorFor(dose)), false);
            // The translation key suffix is the stage number, 0 to 3, so there must be a key for
            // each stage.
            sp.displayClientMessage(Component
                    .translatable("item.goingnuclear.dosimeter.stage." + stage(dose))
                    .withStyle(ChatFormatting.GRAY), false);
            // Checking a non-trivial dose earns the dosimeter achievement.
            if (dose > 1.0f) {
                Radiation.award(sp, "dosimeter");
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Maps the dose to stage 0 to 3 using the same thresholds as colorFor.
     */
    private static int stage(float dose) {
        if (dose >= 4000) {
            return 3;
        }
        if (dose >= 1000) {
            return 2;
        }
        if (dose >= 100) {
            return 1;
        }
        return 0;
    }
}
