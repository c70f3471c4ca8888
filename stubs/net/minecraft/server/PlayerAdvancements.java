// Stand-in for the host (Minecraft): the criteria a player has met; a finished advancement is announced.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> done = new HashMap<>();

    public boolean award(AdvancementHolder holder, String criterion) {
        Set<String> met = done.computeIfAbsent(holder, k -> new HashSet<>());
        if (!holder.value().criteria().containsKey(criterion) || !met.add(criterion)) return false;
        if (met.containsAll(holder.value().criteria().keySet())) System.out.println("[advancement] " + holder.id());
        return true;
    }
}
