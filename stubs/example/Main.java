// The example host's start: loads the mod, then takes one player action a line from standard input.
package example;

import com.simibubi.create.Create;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import net.createmod.catnip.data.Couple;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class Main {
    public static void main(String[] args) throws Exception {
        Host host = new Host();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                act(host, line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    static ResourceLocation id(String s) {
        return s.contains(":") ? ResourceLocation.parse(s) : ResourceLocation.fromNamespaceAndPath("goingnuclear", s);
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    /** A redstone link transmitter standing where the player is, sending for the rest of the run. */
    record Transmitter(Couple<Frequency> getNetworkKey, BlockPos getLocation, int getTransmittedStrength)
            implements IRedstoneLinkable {
        public void setReceivedStrength(int power) {}
        public boolean isListening() { return false; }
        public boolean isAlive() { return true; }
    }

    public static void act(Host h, String line) throws Exception {
        var p = h.player;
        String[] a = line.split("\\s+");
        if (line.startsWith("/")) { h.command(line); return; }
        switch (a[0]) {
            case "tick" -> h.tick(Integer.parseInt(a[1]));
            case "give" -> p.getInventory().items.set(p.getInventory().selected,
                    new ItemStack(BuiltInRegistries.ITEM.get(id(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "set" -> {
                BlockPos pos = Host.pos(a, 1);
                Block block = BuiltInRegistries.BLOCK.get(id(a[4]));
                BlockState s = block.getStateForPlacement(new BlockPlaceContext(
                        new UseOnContext(p, InteractionHand.MAIN_HAND, hit(pos, Direction.UP))));
                // Unlike placing a block item in the game, this skips setPlacedBy and takes
                // nothing from the player's hand.
                h.level.setBlock(pos, s == null ? block.defaultBlockState() : s, 3);
            }
            case "use", "click" -> {
                BlockPos pos = Host.pos(a, 1);
                boolean use = a[0].equals("use");
                p.setShiftKeyDown(line.endsWith(" shift"));
                ItemStack held = p.getMainHandItem();
                if (!use) p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                p.gameMode.useItemOn(p, h.level, p.getMainHandItem(), InteractionHand.MAIN_HAND,
                        hit(pos, use ? Direction.valueOf(a[4].toUpperCase()) : Direction.UP));
                if (!use) p.setItemInHand(InteractionHand.MAIN_HAND, held);
                p.setShiftKeyDown(false);
            }
            case "useitem" -> {
                // Both halves of the use run here in one call, while in the game the server half
                // runs when the client's packet arrives.
                p.getMainHandItem().use(h.clientLevel, Minecraft.getInstance().player, InteractionHand.MAIN_HAND);
                p.gameMode.useItem(p, h.level, p.getMainHandItem(), InteractionHand.MAIN_HAND);
                while (p.isUsingItem()) h.tick(1);
            }
            case "look" -> {
                List<Component> lines = new ArrayList<>();
                if (h.level.getBlockEntity(Host.pos(a, 1)) instanceof IHaveGoggleInformation g
                        && g.addToGoggleTooltip(lines, p.isShiftKeyDown())) {
                    lines.forEach(c -> System.out.println("[goggles] " + c.getString()));
                } else System.out.println("[goggles] nothing to show");
            }
            case "pour" -> {
                BlockPos pos = Host.pos(a, 1);
                IFluidHandler fh = h.level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
                int n = fh == null ? 0 : fh.fill(new FluidStack(BuiltInRegistries.FLUID.get(id(a[4])),
                        Integer.parseInt(a[5])), IFluidHandler.FluidAction.EXECUTE);
                System.out.println("[pour] " + n + " mB went in");
            }
            case "link" -> {
                var key = Couple.create(Frequency.of(new ItemStack(BuiltInRegistries.ITEM.get(id(a[1])))),
                        Frequency.of(new ItemStack(BuiltInRegistries.ITEM.get(id(a[2])))));
                Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(h.level,
                        new Transmitter(key, p.blockPosition(), Integer.parseInt(a[3])));
            }
            case "speed" -> ((KineticBlockEntity) h.level.getBlockEntity(Host.pos(a, 1))).setSpeed(Float.parseFloat(a[4]));
            case "tp" -> p.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "mouse" -> Minecraft.getInstance().mouseHandler.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "screen" -> Minecraft.getInstance().screenshot(Path.of(a[1]), 2);
            case "ponder" -> net.createmod.ponder.foundation.PonderIndex.SCENES.getOrDefault(id(a[1]), List.of()).forEach(e -> {
                var s = e.run();
                System.out.println("[ponder] " + s.title);
                s.notes.forEach(n -> System.out.println("[ponder]   " + n));
            });
            case "block" -> System.out.println("[block] " + h.level.getBlockState(Host.pos(a, 1)));
            default -> System.out.println("! unknown action " + a[0]);
        }
    }
}
