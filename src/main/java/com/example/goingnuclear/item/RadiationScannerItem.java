/*
 * Lets a player ask for the fallout map: using the item on the client sends a request payload to
 * the server, and the result is success on the client and consume on the server, as sidedSuccess
 * gives.
 */
package com.example.goingnuclear.item;

import com.example.goingnuclear.net.FalloutRequestPayload;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/** Radiation scanner: used, the client asks for the fallout map around its holder. */
public class RadiationScannerItem extends Item {

    public RadiationScannerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the client sends, so one use makes one request even though use also runs on the
        // server.
        if (level.isClientSide) PacketDistributor.sendToServer(FalloutRequestPayload.INSTANCE);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
