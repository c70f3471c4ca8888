/*
 * Registers the mod's one menu type. IMenuTypeExtension.create lets the client-side factory read
 * extra data that the server writes when it opens the menu.
 */
package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.desk.ControlDeskMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    /**
     * Entries exist only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, GoingNuclear.MODID);

    /** The client builds the desk menu from the block position the server writes when opening it. */
    public static final DeferredHolder<MenuType<?>, MenuType<ControlDeskMenu>> CONTROL_DESK =
            MENUS.register("control_desk", () -> IMenuTypeExtension.create(ControlDeskMenu::fromNetwork));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModMenus() {}
}
