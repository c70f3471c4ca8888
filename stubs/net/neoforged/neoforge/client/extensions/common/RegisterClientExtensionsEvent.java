// Stand-in for the host (NeoForge): mods attach client extensions to their items.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event {
    public final Map<Item, IClientItemExtensions> items = new HashMap<>();

    public void registerItem(IClientItemExtensions ext, Item... forItems) {
        for (Item i : forItems) items.put(i, ext);
    }
}
