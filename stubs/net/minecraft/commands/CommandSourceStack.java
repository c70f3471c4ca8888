// Stand-in for the host (Minecraft): who runs a command, where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) { this.player = player; this.permissionLevel = permissionLevel; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Vec3 getPosition() { return player.position(); }

    public ServerLevel getLevel() { return (ServerLevel) player.level(); }

    /**
     * broadcastToAdmins is ignored here, and the message only goes to the player, where Minecraft
     * may also pass it on to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { player.sendSystemMessage(message.get()); }

    public void sendFailure(Component message) { player.sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED)); }
}
