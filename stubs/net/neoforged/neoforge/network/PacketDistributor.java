// Stand-in for the host (NeoForge): sends a payload through its codec into a byte buffer and out again, then runs the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * The player argument is ignored: the payload goes to the local client player, or nowhere when
     * there is none, whereas NeoForge sends it over that player's own connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        if (client != null) deliver(payload, true, client);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        ServerPlayer sp = client.level().getServer().getPlayerList().getPlayer(client.getUUID());
        if (sp != null) deliver(payload, false, sp);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        var r = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (r == null || r.toClient() != toClient)
            throw new IllegalStateException("No " + (toClient ? "client" : "server") + " handler for payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) r.codec();
        codec.encode(buf, payload);
        CustomPacketPayload received = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left unread in payload " + payload.type().id());
        r.handler().handle(received, new IPayloadContext(receiver));
    }
}
