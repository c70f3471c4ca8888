/*
 * Client-only subscriber on the mod bus that sets up what only the client needs: the Ponder plugin
 * and the HUD's tick listener at setup, render extensions for the anti-rad injector, the control
 * desk screen, two full-screen overlay layers, and block entity renderers for the gas centrifuge
 * and the steam turbine.
 */
package com.example.goingnuclear;

import com.example.goingnuclear.client.AntiRadClientExtensions;
import com.example.goingnuclear.client.ControlDeskScreen;
import com.example.goingnuclear.client.FlashOverlay;
import com.example.goingnuclear.client.RadiationHud;
import com.example.goingnuclear.ponder.GoingNuclearPonderPlugin;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModItems;
import com.example.goingnuclear.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(modid = GoingNuclear.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class GoingNuclearClient {

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Deferred to the main thread because client setup can run in parallel with other mods.
        event.enqueueWork(() -> {
            net.createmod.ponder.foundation.PonderIndex.addPlugin(new GoingNuclearPonderPlugin());
            // RadiationHud's tick handler is a game-bus event, so it is added to
            // NeoForge.EVENT_BUS here and not picked up by this mod-bus subscriber.
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS
                    .addListener(RadiationHud::onClientTick);
        });
    }

    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new AntiRadClientExtensions(), ModItems.ANTI_RAD_INJECTOR.get());
    }

    @SubscribeEvent
    public static void registerScreens(net.neoforged.neoforge.client.event.RegisterMenuScreensEvent event) {
        event.register(ModMenus.CONTROL_DESK.get(),
                (menu, inventory, title) -> new ControlDeskScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerGuiLayers(net.neoforged.neoforge.client.event.RegisterGuiLayersEvent event) {
        // Both layers are drawn above every vanilla layer; the flash is registered second and so
        // is drawn on top of the radiation HUD.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "radiation"), RadiationHud::render);
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "flash"), FlashOverlay::render);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The centrifuge uses Create's generic kinetic renderer, while the turbine has its own
        // renderer class.
        event.registerBlockEntityRenderer(ModBlockEntities.GAS_CENTRIFUGE.get(),
                com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.STEAM_TURBINE.get(),
                com.example.goingnuclear.client.SteamTurbineRenderer::new);
    }
}
