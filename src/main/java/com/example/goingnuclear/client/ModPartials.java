/*
 * Holds the partial model found at goingnuclear:block/steam_turbine_wheel; init is empty, so
 * calling it only triggers class initialisation.
 */
package com.example.goingnuclear.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class ModPartials {
    public static final PartialModel TURBINE_WHEEL =
            PartialModel.of(ResourceLocation.fromNamespaceAndPath("goingnuclear", "block/steam_turbine_wheel"));

    private ModPartials() {}

    public static void init() {
    }
}
