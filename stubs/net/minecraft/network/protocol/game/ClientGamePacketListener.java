// Stand-in for the host (Minecraft): the client's listener for play packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
