// Stand-in for the host (Minecraft): a server player's connection; what it sends reaches the one client of this JVM.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private int containerCounter;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Only custom-payload packets get through, handed to PacketDistributor; every other packet is
     * dropped, whereas Minecraft sends each one over the connection.
     */
    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundCustomPayloadPacket p) PacketDistributor.sendToPlayer(player, p.payload());
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, player.getInventory(), player);
        if (menu == null) return OptionalInt.empty();
        player.containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        // The client menu and screen are built directly in this JVM, not from an open-screen
        // packet, and only when a client player exists.
        if (Minecraft.getInstance().player != null) openOnClient(menu.getType(), menu, buf, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeMenu() {
        player.containerMenu = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.containerMenu != null) {
            mc.player.containerMenu = null;
            mc.setScreen(null);
        }
    }

    private static <M extends AbstractContainerMenu> void openOnClient(MenuType<M> type, AbstractContainerMenu server,
            RegistryFriendlyByteBuf buf, Component title) {
        Inventory inv = Minecraft.getInstance().player.getInventory();
        M client = type.create(server.containerId, inv, buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes of menu data left unread");
        server.setSynchronizer((m, slot, stack) -> client.slots.get(slot).set(stack.copy()));
        server.broadcastChanges();
        MenuScreens.create(type, client, inv, title);
    }
}
