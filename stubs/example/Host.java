// The example host: loads the mod as NeoForge would and runs one server level with one player.
package example;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.GoingNuclearClient;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    // NeoForge fills data components, attachments and fluids before blocks and items: liquid
    // blocks read their fluid and item properties read their data components when built.
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
            Registries.DATA_COMPONENT_TYPE, NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Registries.ARMOR_MATERIAL,
            NeoForgeRegistries.Keys.FLUID_TYPES, Registries.FLUID, Registries.BLOCK, Registries.ITEM,
            Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.FEATURE);
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final Commands COMMANDS = new Commands();
    private static boolean loaded;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    /** The client's view of the world, where the client half of an item's use runs. */
    public final Level clientLevel = new Level(Level.OVERWORLD, true, pos -> Blocks.AIR.defaultBlockState()) {};
    public final ServerPlayer player;

    /** The mod loads once per JVM, as in the game; each Host is a fresh world for it. */
    public Host() {
        loadMod();
        level = new ServerLevel(server, Level.OVERWORLD,
                pos -> pos.getY() < 64 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
        player = new ServerPlayer(level, "Dev");
        player.setPos(0.5, 64, 0.5);
        LocalPlayer local = new LocalPlayer(level, "Dev");
        local.setUUID(player.getUUID());
        Minecraft.getInstance().player = local;
        Minecraft.getInstance().screen = null;
    }

    public static synchronized void loadMod() {
        if (loaded) return;
        loaded = true;
        // Create is loaded beside the mod, as the game would; it registers its own capabilities.
        MOD_BUS.addListener(com.simibubi.create.Create::registerCapabilities);
        new GoingNuclear(MOD_BUS, new ModContainer(GoingNuclear.MODID));
        MOD_BUS.register(GoingNuclearClient.class);
        // Only the registries in ORDER get a RegisterEvent here, while NeoForge posts one for
        // every registry.
        for (ResourceKey<? extends Registry<?>> key : ORDER) MOD_BUS.post(new RegisterEvent(key));
        MOD_BUS.post(new RegisterCapabilitiesEvent());
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new FMLCommonSetupEvent());
        MOD_BUS.post(new RegisterClientExtensionsEvent());
        MOD_BUS.post(new RegisterMenuScreensEvent());
        MOD_BUS.post(new RegisterGuiLayersEvent());
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
        MOD_BUS.post(new FMLClientSetupEvent());
        // This is posted once at mod load here, while NeoForge posts it whenever the game builds a
        // new command set.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS.getDispatcher()));
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickChildren();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
            for (ServerPlayer p : level.players()) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            // Server and client tick in step on one thread here, while the game runs the
            // integrated server on its own thread.
            Minecraft.getInstance().tick();
            level.sounds.clear();
            level.particles.clear();
        }
    }

    public void command(String line) {
        COMMANDS.performPrefixedCommand(new CommandSourceStack(player, 4), line);
    }

    public static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }
}
