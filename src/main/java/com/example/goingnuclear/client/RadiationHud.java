package com.example.goingnuclear.client;

import com.example.goingnuclear.item.DosimeterItem;
import com.example.goingnuclear.item.GeigerCounterItem;
import com.example.goingnuclear.radiation.RadiationAttachments;
import com.example.goingnuclear.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Rate and dose in the top-left corner while a Geiger counter or a dosimeter is held, and the
 * counter's clicks. Both values are the player's synced attachments.
 */
public final class RadiationHud {
    private RadiationHud() {}

    private static boolean holding(LocalPlayer player, Item item) {
        // Either hand counts.
        return player.getMainHandItem().is(item) || player.getOffhandItem().is(item);
    }

    /**
     * One click per tick with a chance of rate / (rate + 50): about one every three seconds at
     * 1 µSv/s, six a second at 20 (the top of green) and nearly every tick above 500 (red).
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !holding(player, ModItems.GEIGER_COUNTER.get())) return;
        float rate = player.getData(RadiationAttachments.AMBIENT_USV.get());
        // The roll passes with chance rate / (rate + 50): at 20 µSv/s that is 20/70 = 0.29 per
        // tick. With no rate there are no clicks.
        if (rate <= 0f || player.getRandom().nextFloat() >= rate / (rate + 50f)) return;
        // Quiet, with the pitch varied between 1.8 and 2.0 so the clicks do not sound identical.
        player.level().playLocalSound(player.blockPosition(), SoundEvents.NOTE_BLOCK_BIT.value(), SoundSource.PLAYERS,
                0.3f, 1.8f + player.getRandom().nextFloat() * 0.2f, false);
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // && binds tighter than ||, so the HUD shows while either instrument is held.
        if (player == null || !holding(player, ModItems.GEIGER_COUNTER.get()) && !holding(player, ModItems.DOSIMETER.get())) return;
        float rate = player.getData(RadiationAttachments.AMBIENT_USV.get());
        float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
        // Same colours as the counter's action bar: red above 500 µSv/s, gold above 20.
        ChatFormatting rateColor = rate > 500f ? ChatFormatting.RED : rate > 20f ? ChatFormatting.GOLD : ChatFormatting.GREEN;
        Component rateLine = Component.translatable("item.goingnuclear.geiger_counter.reading", GeigerCounterItem.format(rate))
                .withStyle(rateColor);
        Component doseLine = Component.translatable("item.goingnuclear.dosimeter.reading", DosimeterItem.format(dose))
                .withStyle(DosimeterItem.colorFor(dose));
        // The backing box fits the wider of the two lines.
        int w = Math.max(mc.font.width(rateLine), mc.font.width(doseLine));
        // Half-transparent black from (2, 2) down to y 26, covering both text rows at y 5 and y 15
        // with 3 pixels of padding.
        g.fill(2, 2, w + 8, 26, 0x90000000);
        g.drawString(mc.font, rateLine, 5, 5, 0xFFFFFFFF, true);
        g.drawString(mc.font, doseLine, 5, 15, 0xFFFFFFFF, true);
    }
}
