package com.example.goingnuclear.ponder;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.registry.ModItems;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Tells Ponder which scene of {@link GoingNuclearScenes} each item opens.
 */
public class GoingNuclearPonderPlugin implements PonderPlugin {

    /**
     * Ponder ties this plugin to the mod by this id.
     */
    @Override
    public String getModId() {
        return GoingNuclear.MODID;
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Keyed by the registry id the deferred item already knows, so registration does not have
        // to wait for the item objects; block items share the id of their block.
        PonderSceneRegistrationHelper<DeferredItem<?>> items = helper.withKeyFunction(DeferredHolder::getId);

        // The schematic path is the scene's title id, so each scene finds its own structure file.
        items.forComponents(ModItems.REACTOR_CONTROLLER, ModItems.REACTOR_CASING, ModItems.REACTOR_GLASS,
                        ModItems.FUEL_CHANNEL, ModItems.GRAPHITE_MODERATOR, ModItems.CONTROL_ROD)
                .addStoryBoard("reactor", GoingNuclearScenes::reactor);
        // The nozzle gets its own scene, apart from the building scene.
        items.forComponents(ModItems.REACTOR_NOZZLE)
                .addStoryBoard("reactor_nozzle", GoingNuclearScenes::reactorNozzle);
        // Running the reactor comes after building it, so the controller and the rods list both.
        items.forComponents(ModItems.REACTOR_CONTROLLER, ModItems.CONTROL_ROD)
                .addStoryBoard("reactor_operation", GoingNuclearScenes::reactorOperation);
        // Either block of the cooling loop opens the same scene.
        items.forComponents(ModItems.STEAM_GENERATOR, ModItems.STEAM_TURBINE)
                .addStoryBoard("reactor_cooling", GoingNuclearScenes::reactorCooling);
        // The controller is listed again so it also leads to the safety scene, next to the pool
        // and the cask.
        items.forComponents(ModItems.SPENT_FUEL_POOL, ModItems.DRY_CASK, ModItems.REACTOR_CONTROLLER)
                .addStoryBoard("reactor_safety", GoingNuclearScenes::reactorSafety);
        items.forComponents(ModItems.CONTROL_DESK)
                .addStoryBoard("control_desk", GoingNuclearScenes::controlDesk);
        // Every step of the ore chain opens the one processing scene.
        items.forComponents(ModItems.URANIUM_ORE, ModItems.DEEPSLATE_URANIUM_ORE, ModItems.RAW_URANIUM,
                        ModItems.CRUSHED_URANIUM_ORE, ModItems.YELLOWCAKE, ModItems.URANYL_NITRATE_BOTTLE)
                .addStoryBoard("uranium_processing", GoingNuclearScenes::uraniumProcessing);
        // The enriched bottle opens this scene; the plain uranyl nitrate bottle opens the
        // processing scene above.
        items.forComponents(ModItems.GAS_CENTRIFUGE, ModItems.ENRICHED_URANYL_NITRATE_BOTTLE)
                .addStoryBoard("enrichment", GoingNuclearScenes::enrichment);
    }
}
