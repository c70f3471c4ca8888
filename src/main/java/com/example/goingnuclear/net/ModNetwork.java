/*
 * Registers the mod's network payloads under protocol version "1", pairing each payload type with
 * its codec and handler. Each handler defers its work to the main thread through enqueueWork.
 * Control desk state flows from server to client and desk actions flow from client to server, both
 * matched against the player's open ControlDeskMenu by block position. A fallout map request makes
 * the server send back a map built for that player, and flash payloads start the client screen
 * flash.
 */
package com.example.goingnuclear.net;

import com.example.goingnuclear.client.FalloutMapScreen;
import com.example.goingnuclear.client.FlashOverlay;
import com.example.goingnuclear.desk.ControlDeskBlockEntity;
import com.example.goingnuclear.desk.ControlDeskMenu;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
    private ModNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");
        r.playToClient(DeskStatePayload.TYPE, DeskStatePayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
            var menu = ctx.player().containerMenu;
            // Snapshots for a desk other than the one whose menu is open, or arriving after the
            // menu closed, are dropped.
            if (menu instanceof ControlDeskMenu desk && desk.pos.equals(payload.pos())) {
                desk.snapshot = payload.snapshot();
                desk.histTemp = payload.temp();
                desk.histPower = payload.power();
                desk.histPressure = payload.pressure();
                desk.events = payload.events();
            }
        }));
        r.playToClient(FalloutMapPayload.TYPE, FalloutMapPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> FalloutMapScreen.show(payload)));
        r.playToServer(FalloutRequestPayload.TYPE, FalloutRequestPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // The reply is built for the requesting player only and sent back to that player
                // alone.
                PacketDistributor.sendToPlayer(player, FalloutMapPayload.of(player));
            }
        }));
        r.playToClient(FlashPayload.TYPE, FlashPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> FlashOverlay.trigger(payload.ticks(), payload.strength())));
        r.playToServer(DeskActionPayload.TYPE, DeskActionPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
            // Actions are applied only if the sender has this desk's menu open and a control desk
            // block entity still exists at that position.
            if (ctx.player() instanceof ServerPlayer player
                    && player.containerMenu instanceof ControlDeskMenu menu
                    && menu.pos.equals(payload.pos())
                    && player.level().getBlockEntity(payload.pos()) instanceof ControlDeskBlockEntity be) {
                be.handleAction(payload.action(), payload.value());
            }
        }));
    }
}
