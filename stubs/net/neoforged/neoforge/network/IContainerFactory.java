// Stand-in for the host (NeoForge): builds a client menu from the data the server wrote when opening it.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int id, Inventory inv, RegistryFriendlyByteBuf data);

    default T create(int id, Inventory inv) { return create(id, inv, null); }
}
