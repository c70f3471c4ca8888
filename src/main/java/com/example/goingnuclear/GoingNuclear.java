/*
 * Serves as the mod's entry point. The constructor registers every deferred register on the mod
 * bus, adds the mod-bus listeners for capabilities, common setup and networking, adds game-bus
 * listeners that drive radiation, hazards, the reactor builder and fallout each tick, registers
 * two operator commands, and registers the common config. It also defines the mod's creative tab,
 * filled from fixed item lists. commonSetup makes the steam generator a heat source for Create
 * boilers, and registerCapabilities exposes item and fluid handlers for buckets and several block
 * entities.
 */
package com.example.goingnuclear;

import com.example.goingnuclear.radiation.RadiationAttachments;
import com.example.goingnuclear.radiation.RadioactiveData;
import com.example.goingnuclear.registry.ModArmorMaterials;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModBlocks;
import com.example.goingnuclear.registry.ModFeatures;
import com.example.goingnuclear.registry.ModFluids;
import com.example.goingnuclear.registry.ModItems;
import com.example.goingnuclear.registry.ModMenus;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(GoingNuclear.MODID)
public class GoingNuclear {
    public static final String MODID = "goingnuclear";

    /**
     * Registered on the mod bus in the constructor like the other registers; without that,
     * MAIN_TAB would never be created.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * The icon and the contents are lambdas, so the item holders are only resolved when the tab is
     * built or shown, after the items exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.goingnuclear"))
                    .icon(() -> ModItems.GEIGER_COUNTER.get().getDefaultInstance())
                    .backgroundTexture(ResourceLocation.fromNamespaceAndPath(MODID,
                            "textures/gui/container/creative_inventory/tab_goingnuclear.png"))
                    .displayItems((params, out) -> {
                        // The order of these lists is the order shown in the tab, and an item that
                        // is in neither list does not appear in the tab at all.
                        for (DeferredItem<?> i : java.util.List.of(
                                ModItems.REACTOR_CASING, ModItems.REACTOR_GLASS,
                                ModItems.GRAPHITE_MODERATOR, ModItems.FUEL_CHANNEL, ModItems.CONTROL_ROD,
                                ModItems.REACTOR_NOZZLE, ModItems.REACTOR_CONTROLLER, ModItems.STEAM_GENERATOR,
                                ModItems.STEAM_TURBINE, ModItems.CONTROL_DESK,
                                ModItems.REACTOR_CREATOR,
                                ModItems.URANIUM_ORE, ModItems.DEEPSLATE_URANIUM_ORE, ModItems.RAW_URANIUM,
                                ModItems.CRUSHED_URANIUM_ORE, ModItems.INCOMPLETE_YELLOWCAKE, ModItems.YELLOWCAKE,
                                ModItems.URANYL_NITRATE_BOTTLE, ModItems.ENRICHED_URANYL_NITRATE_BOTTLE,
                                ModItems.GAS_CENTRIFUGE, ModItems.GRAPHITE, ModItems.SPENT_FUEL_POOL,
                                ModItems.DRY_CASK)) {
                            out.accept(i.get());
                        }
                        // Every fluid bucket is placed between the uranium items and the lead and
                        // protection items.
                        ModItems.FLUID_BUCKETS.forEach(b -> out.accept(b.get()));
                        for (DeferredItem<?> i : java.util.List.of(ModItems.LEAD_ORE, ModItems.DEEPSLATE_LEAD_ORE,
                                ModItems.RAW_LEAD, ModItems.LEAD_INGOT, ModItems.LEAD_BLOCK,
                                ModItems.HAZMAT_HELMET, ModItems.HAZMAT_CHESTPLATE, ModItems.HAZMAT_LEGGINGS, ModItems.HAZMAT_BOOTS,
                                ModItems.LEAD_HELMET, ModItems.LEAD_CHESTPLATE, ModItems.LEAD_LEGGINGS, ModItems.LEAD_BOOTS,
                                ModItems.GEIGER_COUNTER, ModItems.DOSIMETER, ModItems.RADIATION_SCANNER,
                                ModItems.ANTI_RAD_PILLS, ModItems.ANTI_RAD_INJECTOR, ModItems.PURIFICATION_CORE)) {
                            out.accept(i.get());
                        }
                    })
                    .build());

    /**
     * NeoForge passes in the mod's own event bus and container when it constructs the mod.
     */
    public GoingNuclear(IEventBus modEventBus, ModContainer modContainer) {
        // ModPartials is only initialised on a physical client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            com.example.goingnuclear.client.ModPartials.init();
        }
        // Each DeferredRegister has to be attached to the mod bus during construction, or its
        // entries are never added to their registries.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModFluids.FLUID_TYPES.register(modEventBus);
        ModFluids.FLUIDS.register(modEventBus);
        ModFeatures.FEATURES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModArmorMaterials.MATERIALS.register(modEventBus);
        RadiationAttachments.ATTACHMENTS.register(modEventBus);
        RadioactiveData.COMPONENTS.register(modEventBus);
        TABS.register(modEventBus);

        modEventBus.addListener(this::registerCapabilities);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(com.example.goingnuclear.net.ModNetwork::register);

        // These listeners go on the game bus, so they receive world and player events, unlike the
        // lifecycle listeners above.
        NeoForge.EVENT_BUS.addListener(com.example.goingnuclear.radiation.RadiationHandler::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(com.example.goingnuclear.radiation.RadiationHandler::onHeal);
        NeoForge.EVENT_BUS.addListener(com.example.goingnuclear.hazard.Condensation::onServerTick);
        NeoForge.EVENT_BUS.addListener(com.example.goingnuclear.hazard.ReactorExplosion::onServerTick);
        NeoForge.EVENT_BUS.addListener(com.example.goingnuclear.item.ReactorBuilder::onServerTick);
        NeoForge.EVENT_BUS.addListener(com.example.goingnuclear.world.Fallout::onLevelTick);

        // Operator commands: spawn a radioactive cavern or start a
        // fallout field around the standing player.
        NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.RegisterCommandsEvent e) -> {
            // Permission level 2 limits the command to operators.
            e.getDispatcher().register(net.minecraft.commands.Commands.literal("nuclearcavern")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        var src = ctx.getSource();
                        // BlockPos.containing floors the player's position; the shifts below then
                        // round X and Z down to a multiple of 16, for example x 37 gives 32 and x
                        // -5 gives -16, while Y is kept.
                        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(src.getPosition());
                        // Snap to the corner of the chunk the player stands in.
                        net.minecraft.core.BlockPos origin = new net.minecraft.core.BlockPos(
                                (pos.getX() >> 4) << 4, pos.getY(), (pos.getZ() >> 4) << 4);
                        boolean ok = com.example.goingnuclear.world.RadioactiveCavernFeature
                                .generate(src.getLevel(), origin, src.getLevel().random);
                        src.sendSuccess(() -> Component.literal(ok
                                ? "Radioactive cavern created around you" : "No cavern could be made here"), true);
                        // Brigadier takes 1 as a success count and 0 when the feature reported
                        // that it could not generate.
                        return ok ? 1 : 0;
                    }));
            e.getDispatcher().register(net.minecraft.commands.Commands.literal("nuclearfallout")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        var src = ctx.getSource();
                        // Fallout.get looks up the fallout state for the command's level, and
                        // release is given the player's block position and the fixed value 2500.0.
                        com.example.goingnuclear.world.Fallout.get(src.getLevel())
                                .release(net.minecraft.core.BlockPos.containing(src.getPosition()), 2500.0);
                        src.sendSuccess(() -> Component.literal("Fallout released at your position"), true);
                        return 1;
                    }));
        });

        // Registered as COMMON, so the values defined in Config are loaded.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork moves the registration onto the main thread, because setup events can run in
        // parallel with other mods.
        event.enqueueWork(() -> com.simibubi.create.api.boiler.BoilerHeater.REGISTRY.register(
                ModBlocks.STEAM_GENERATOR.get(),
                (level, pos, state) -> {
                    // Returns the generator's heat level when it is above zero; a level of zero or
                    // less, or a block entity of another type, gives -1.
                    net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(pos);
                    return (be instanceof com.example.goingnuclear.machine.SteamGeneratorBlockEntity sg && sg.heatLevel() > 0)
                            ? sg.heatLevel() : -1.0F;
                }));
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Wraps each bucket in a FluidBucketWrapper, so fluid handlers can fill and empty the
        // mod's buckets.
        for (DeferredItem<net.minecraft.world.item.Item> bucket : ModItems.FLUID_BUCKETS) {
            event.registerItem(Capabilities.FluidHandler.ITEM,
                    (stack, ctx) -> new net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper(stack),
                    bucket.get());
        }
        // The reactor port provides both an item handler and a fluid handler, and neither depends
        // on the side.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.REACTOR_PORT.get(),
                (be, side) -> be.getItemHandler());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.REACTOR_PORT.get(),
                (be, side) -> be.getFluidHandler());
        // Only the steam generator passes the queried side on, so it can return a different
        // handler per face.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.STEAM_GENERATOR.get(),
                (be, side) -> be.getHandler(side));
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.STEAM_TURBINE.get(),
                (be, side) -> be.getHandler());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.GAS_CENTRIFUGE.get(),
                (be, side) -> be.handler());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.SPENT_FUEL_POOL.get(),
                (be, side) -> be.getHandler());
    }
}
