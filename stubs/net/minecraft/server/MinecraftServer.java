// Stand-in for the host (Minecraft): the server: its levels, players and tick count.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public void addLevel(ServerLevel l) { levels.add(l); }
    public Iterable<ServerLevel> getAllLevels() { return levels; }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }
    /**
     * Ticks only the levels, while the game also ticks the network connection and the player list
     * here.
     */
    public void tickChildren() { tickCount++; for (ServerLevel l : levels) l.tick(); }
}
