// Stand-in for the host (Create): redstone link networks, one per two-item frequency and level.
package com.simibubi.create.content.redstone.link;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RedstoneLinkNetworkHandler {
    /**
     * This range is a fixed 256 here, while Create reads the link range from its server config.
     */
    public static final int RANGE = 256;
    private final Map<Level, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new IdentityHashMap<>();

    private Set<IRedstoneLinkable> networkOf(Level level, IRedstoneLinkable actor) {
        return networks.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(actor.getNetworkKey(), k -> new LinkedHashSet<>());
    }

    public void addToNetwork(Level level, IRedstoneLinkable actor) {
        networkOf(level, actor).add(actor);
        updateNetworkOf(level, actor);
    }

    public void removeFromNetwork(Level level, IRedstoneLinkable actor) {
        networkOf(level, actor).remove(actor);
        updateNetworkOf(level, actor);
    }

    public void updateNetworkOf(Level level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = networkOf(level, actor);
        network.removeIf(l -> !l.isAlive());
        int power = 0;
        for (IRedstoneLinkable other : network)
            if (!other.isListening() && other.getLocation().closerThan(actor.getLocation(), RANGE)) power = Math.max(power, other.getTransmittedStrength());
        for (IRedstoneLinkable other : network)
            if (other.isListening() && other.getLocation().closerThan(actor.getLocation(), RANGE)) other.setReceivedStrength(power);
    }

    public record Frequency(Item item) {
        public static final Frequency EMPTY = new Frequency(null);
        public static Frequency of(ItemStack stack) { return stack.isEmpty() ? EMPTY : new Frequency(stack.getItem()); }
    }
}
