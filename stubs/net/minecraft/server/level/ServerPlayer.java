// Stand-in for the host (Minecraft): a player on the server; what the mod tells it is printed.
package net.minecraft.server.level;

import java.util.function.Consumer;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        connection = new ServerGamePacketListenerImpl(this);
        level.getServer().getPlayerList().add(this);
        level.addFreshEntity(this);
    }
    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();
    public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public net.minecraft.server.MinecraftServer getServer() { return serverLevel().getServer(); }
    /**
     * Always false here, whatever the game mode, while the game checks the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    public void sendSystemMessage(Component c) { System.out.println("[chat] " + c.getString()); }
    @Override public void displayClientMessage(Component c, boolean actionBar) { System.out.println((actionBar ? "[actionbar] " : "[chat] ") + c.getString()); }
    @Override public void tick() {
        super.tick();
        // The client's copy of the inventory, as the game syncs it.
        Player client = Minecraft.getInstance().player;
        // Every other client player gets copies of all 41 slots on each tick, where the game sends
        // slot updates in packets.
        if (client != null && client != this) for (int i = 0; i < 41; i++) client.getInventory().setItem(i, getInventory().getItem(i).copy());
        if (containerMenu == null) return;
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) connection.closeMenu();
    }
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extra) { connection.openMenu(provider, extra); }
    @Override protected <T> void onDataChanged(AttachmentType<T> type, T value) {
        Player client = Minecraft.getInstance().player;
        if (type.syncCodec() == null || client == null || client == this) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        type.syncCodec().encode(buf, value);
        client.setData(type, type.syncCodec().decode(buf));
    }
}
