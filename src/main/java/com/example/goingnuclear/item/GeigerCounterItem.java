package com.example.goingnuclear.item;

import com.example.goingnuclear.radiation.RadiationAttachments;
import com.example.goingnuclear.reactor.Radiation;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Geiger counter: reads out the ambient radiation rate stored on the player, colour-coded by intensity.
 * Shown on the action bar only while held in either hand.
 */
public class GeigerCounterItem extends Item {

    public GeigerCounterItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    /**
     * For example, 1500 µSv/s shows as "1.50 mSv/s".
     */
    public static String format(float usvPerSecond) {
        return usvPerSecond >= 1000.0f
                ? String.format("%.2f mSv/s", usvPerSecond / 1000.0f)
                : String.format("%.2f µSv/s", usvPerSecond);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.isClientSide || !(entity instanceof ServerPlayer player)) {
            return;
        }
        // Reads live whenever held in either hand; throttled to a ~2 Hz chatter so it isn't noise.
        boolean held = isSelected || player.getOffhandItem() == stack;
        if (!held || level.getGameTime() % 10 != 0) {
            return;
        }
        float rate = player.getData(RadiationAttachments.AMBIENT_USV.get());
        // The thresholds are strict: exactly 500 shows gold and exactly 20 shows green.
        ChatFormatting color = rate > 500.0f ? ChatFormatting.RED
                : rate > 20.0f ? ChatFormatting.GOLD
                : ChatFormatting.GREEN;
        player.displayClientMessage(Component
                .translatable("item.goingnuclear.geiger_counter.reading", format(rate))
                .withStyle(color), true);
        // Holding it in a measurable field earns the geiger achievement.
        if (rate > 1.0f) {
            // Called on every throttled reading above 1 µSv/s, so it is invoked repeatedly while
            // the counter is held.
            Radiation.award(player, "geiger");
        }
    }
}
