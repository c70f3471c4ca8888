// Stand-in for the host (Minecraft): the player on the client, sharing the UUID of its server player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(net.minecraft.world.level.Level level, String name) { super(level, name); }
}
