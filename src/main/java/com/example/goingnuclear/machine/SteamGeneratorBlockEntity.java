/*
 * Block entity that turns hot primary coolant into cold coolant while boiling feedwater into
 * steam, using four single-fluid tanks. Neighbours reach the tanks through one shared handler,
 * wrapped per face. Each wrapper stamps the game time on its face when hot coolant arrives, and
 * pushCold skips faces fed in the last 60 ticks. The server tick runs the exchange every fifth
 * tick and derives a smoothed flow and a heat level from it. Every second tick it pushes cold
 * coolant and steam out to neighbours. The hot and cold tanks count as radioactive volume. Tanks,
 * heat and flow are saved and synced to clients for the goggle tooltip and particles.
 */
package com.example.goingnuclear.machine;

import com.example.goingnuclear.radiation.RadioSources;
import com.example.goingnuclear.radiation.RadioactiveSource;
import com.example.goingnuclear.reactor.Radiation;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModFluids;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;

/**
 * A steam generator: a heat exchanger between the primary coolant loop and
 * the feedwater/steam loop.
 *
 * <h2>The two loops</h2>
 * Hot primary coolant comes in and leaves as cold primary coolant. Feedwater
 * comes in and leaves as steam. The two loops are kept in separate tanks and
 * only exchange heat.
 *
 * <h2>The exchange step</h2>
 * Every five ticks up to {@link #HOT_PER_STEP} mB of hot coolant is turned cold,
 * and for each of those mB, {@link #STEAM_PER_HOT} mB of feedwater boils into as
 * much steam. The step is limited by whatever runs out first: hot coolant, room
 * in the cold tank, feedwater or room in the steam tank.
 */
public class SteamGeneratorBlockEntity extends BlockEntity implements IHaveGoggleInformation, RadioactiveSource, Spillable {

    /**
     * At four steps per second this caps conversion at 400 mB/s, which equals MAX_FLOW, so a
     * generator running at its limit reaches full heat.
     */
    private static final int HOT_PER_STEP = 100;
    /**
     * Each mB of hot coolant boils 2 mB of feedwater into 2 mB of steam.
     */
    private static final int STEAM_PER_HOT = 2;
    /** Hot coolant flow at which the heat level is at its maximum, mB per second. */
    private static final float MAX_FLOW = 400.0f;
    /**
     * Heat level reached at full flow. MachineBlock caps particle intensity at heat 12.
     */
    private static final int MAX_HEAT = 18;

    /**
     * Each tank's predicate accepts exactly one fluid. The capacities 4000, 4000, 8000 and 8000
     * are repeated by hand in getTankCapacity.
     */
    private final FluidTank hot = new FluidTank(4000, fluid -> fluid.getFluid() == ModFluids.PRIMARY_COOLANT_HOT.get());
    private final FluidTank cold = new FluidTank(4000, fluid -> fluid.getFluid() == ModFluids.PRIMARY_COOLANT_COLD.get());
    /**
     * Feedwater is plain vanilla water.
     */
    private final FluidTank feed = new FluidTank(8000, fluid -> fluid.getFluid() == Fluids.WATER);
    private final FluidTank steam = new FluidTank(8000, fluid -> fluid.getFluid() == ModFluids.STEAM.get());

    /** Game time at which hot coolant last came in through each face. */
    private final long[] hotInAt = new long[6];

    /** Smoothed hot coolant flow, mB/s. */
    private float hotFlow;
    /** Smoothed steam output, mB/s. */
    private float steamFlow;
    /**
     * Ranges from 0 to MAX_HEAT. It is derived from hotFlow and changes only when the rounded
     * value does.
     */
    private int heat;

    public SteamGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_GENERATOR.get(), pos, state);
    }

    // ---- fluid handling ----

    /** Cached per-face handlers, so the capability lookup does not allocate. */
    private final IFluidHandler[] sideHandlers = new IFluidHandler[6];

    /**
     * A null side returns the shared handler itself, so unsided fills never stamp hotInAt. Each
     * face gets one wrapper, made on first use and then reused.
     */
    public IFluidHandler getHandler(@Nullable Direction side) {
        if (side == null) {
            return handler;
        }
        int i = side.ordinal();
        if (sideHandlers[i] == null) {
            sideHandlers[i] = new IFluidHandler() {
                @Override
                public int getTanks() {
                    return handler.getTanks();
                }

                @Override
                public FluidStack getFluidInTank(int tank) {
                    return handler.getFluidInTank(tank);
                }

                @Override
                public int getTankCapacity(int tank) {
                    return handler.getTankCapacity(tank);
                }

                @Override
                public boolean isFluidValid(int tank, FluidStack stack) {
                    return handler.isFluidValid(tank, stack);
                }

                @Override
                public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
                    int moved = handler.fill(resource, action);
                    // Only executed fills that moved hot coolant stamp the face. Simulated fills,
                    // feedwater and cold coolant leave the time unchanged.
                    if (moved > 0 && action.execute() && hot.isFluidValid(resource) && level != null) {
                        hotInAt[i] = level.getGameTime();
                    }
                    return moved;
                }

                @Override
                public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
                    return handler.drain(resource, action);
                }

                @Override
                public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
                    return handler.drain(maxDrain, action);
                }
            };
        }
        return sideHandlers[i];
    }

    private final IFluidHandler handler = new IFluidHandler() {
        @Override
        public int getTanks() {
            // Tank indices are 0 hot, 1 cold, 2 feedwater and 3 steam.
            return 4;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return switch (tank) {
                case 0 -> hot.getFluid();
                case 1 -> cold.getFluid();
                case 2 -> feed.getFluid();
                // Any index outside 0 to 2 reads the steam tank.
                default -> steam.getFluid();
            };
        }

        @Override
        public int getTankCapacity(int tank) {
            // Must stay in step with the capacities given to the four FluidTank constructors.
            return tank == 2 || tank == 3 ? 8000 : 4000;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return switch (tank) {
                case 0 -> hot.isFluidValid(stack);
                case 1 -> cold.isFluidValid(stack);
                case 2 -> feed.isFluidValid(stack);
                default -> false; // the steam tank cannot be filled from outside
            };
        }

        @Override
        public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
            // Routing goes by fluid type, not by tank index. Each predicate accepts one fluid, so
            // at most one branch matches.
            if (hot.isFluidValid(resource)) {
                return hot.fill(resource, action);
            }
            if (feed.isFluidValid(resource)) {
                return feed.fill(resource, action);
            }
            if (cold.isFluidValid(resource)) {
                return cold.fill(resource, action);
            }
            return 0;
        }

        @Override
        public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
            // Only cold coolant and steam can leave by typed drain. Hot coolant and feedwater stay
            // inside.
            if (cold.isFluidValid(resource)) {
                return cold.drain(resource, action);
            }
            if (steam.isFluidValid(resource)) {
                return steam.drain(resource, action);
            }
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
            // An untyped drain takes steam first and falls back to cold coolant only when no steam
            // comes out. It never mixes the two in one stack.
            FluidStack s = steam.drain(maxDrain, action);
            return s.isEmpty() ? cold.drain(maxDrain, action) : s;
        }
    };

    /**
     * Read by MachineBlock.animateTick on the client, where the value arrives through the update
     * tag.
     */
    public int heatLevel() {
        return heat;
    }

    /**
     * Hot coolant flow as a fraction of {@link #MAX_FLOW}, clamped to 0..1.
     */
    private float fraction() {
        // For example, hotFlow 200 gives 0.5, and anything at or above 400 gives 1.
        return Math.max(0f, Math.min(1f, hotFlow / MAX_FLOW));
    }

    // ---- the exchange ----

    public static void serverTick(Level level, BlockPos pos, BlockState state, SteamGeneratorBlockEntity be) {
        // Static adapter matching the ticker signature that MachineBlock takes.
        be.tick(level, pos);
    }

    private void tick(Level level, BlockPos pos) {
        long t = level.getGameTime();

        // At 20 ticks per second this is four exchange steps per second.
        if (t % 5 == 0) {
            // x starts as the hot coolant available, capped at HOT_PER_STEP and at the free room
            // in the cold tank.
            int x = Math.min(Math.min(hot.getFluidAmount(), HOT_PER_STEP), cold.getCapacity() - cold.getFluidAmount());
            // Dividing by STEAM_PER_HOT rounds down. Example: hot 500, cold room 50, feed 60
            // (gives 30), steam room 10 (gives 5). Then x is 5, moving 5 mB of coolant and turning
            // 10 mB of water into steam.
            x = Math.min(x, feed.getFluidAmount() / STEAM_PER_HOT);
            x = Math.min(x, (steam.getCapacity() - steam.getFluidAmount()) / STEAM_PER_HOT);
            // When x is 0 nothing moves, but the flows below still decay toward zero.
            if (x > 0) {
                hot.drain(x, IFluidHandler.FluidAction.EXECUTE);
                cold.fill(new FluidStack(ModFluids.PRIMARY_COOLANT_COLD.get(), x), IFluidHandler.FluidAction.EXECUTE);
                feed.drain(x * STEAM_PER_HOT, IFluidHandler.FluidAction.EXECUTE);
                steam.fill(new FluidStack(ModFluids.STEAM.get(), x * STEAM_PER_HOT), IFluidHandler.FluidAction.EXECUTE);
            }

            // Four steps per second; smoothed towards the current rate.
            hotFlow += (x * 4.0f - hotFlow) * 0.25f;
            // Each step closes a quarter of the gap. Starting at 0 with a steady 400 mB/s, hotFlow
            // goes 100, 175, 231.25 and so on.
            steamFlow += (x * STEAM_PER_HOT * 4.0f - steamFlow) * 0.25f;

            // Example: hotFlow 231.25 gives a fraction of 0.578. Times 18 that is 10.41, which
            // rounds to heat 10.
            int newHeat = Math.min(MAX_HEAT, Math.round(fraction() * MAX_HEAT));
            if (newHeat != heat) {
                // Radiation.awardNear runs with radius 24.0 and the key first_steam whenever heat
                // leaves zero. This can happen again after heat falls back to zero.
                if (heat == 0 && level instanceof ServerLevel server) {
                    Radiation.awardNear(server, pos, 24.0, "first_steam");
                }
                // Saving, client sync and the boiler update happen only on a change of level, not
                // on every step.
                heat = newHeat;
                setChanged();
                // Triggers getUpdatePacket, so clients receive the new heat and flows.
                level.sendBlockUpdated(pos, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
                BlockEntity above = level.getBlockEntity(pos.above());
                // Only a Create fluid tank directly above is told to recompute its boiler
                // temperature.
                if (above instanceof FluidTankBlockEntity tank) {
                    tank.updateBoilerTemperature();
                }
            }
        }

        // Pushes run every other tick, independent of the exchange step.
        if (t % 2 == 0) {
            pushCold(level, pos);
            pushSteam(level, pos);
        }
    }

    /** Most fluid offered to a neighbour in one push. */
    private static final int PUSH_PER_TICK = 2000;

    /**
     * Faces are tried in Direction.values() order, so earlier faces get the first share of the
     * tank.
     */
    private void pushCold(Level level, BlockPos pos) {
        if (cold.isEmpty()) {
            return;
        }
        for (var d : Direction.values()) {
            if (d == Direction.UP) {
                continue; // the top face is never pushed into
            }
            // 60 ticks is three seconds at 20 ticks per second.
            if (level.getGameTime() - hotInAt[d.ordinal()] < 60) {
                continue; // hot coolant came in through this face recently
            }
            var target = level.getCapability(Capabilities.FluidHandler.BLOCK,
                    pos.relative(d), d.getOpposite());
            if (target != null) {
                // The simulated drain sizes the offer, up to 2000 mB. Only the amount the target
                // accepts is actually drained. An empty offer ends the loop, because later faces
                // could get nothing.
                var offer = cold.drain(PUSH_PER_TICK, IFluidHandler.FluidAction.SIMULATE);
                if (offer.isEmpty()) {
                    return;
                }
                int accepted = target.fill(offer, IFluidHandler.FluidAction.EXECUTE);
                if (accepted > 0) {
                    cold.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }
    }

    /**
     * Steam is only pushed into turbines and into Create fluid pipes.
     */
    private void pushSteam(Level level, BlockPos pos) {
        if (steam.isEmpty()) {
            return;
        }
        for (var d : Direction.values()) {
            var be = level.getBlockEntity(pos.relative(d));
            // Only turbines and Create blocks with fluid transport behaviour count as sinks.
            // Unlike pushCold, the top face is included and hotInAt is not checked.
            boolean sink = be instanceof SteamTurbineBlockEntity
                || (be instanceof SmartBlockEntity sbe
                    && sbe.getBehaviour(FluidTransportBehaviour.TYPE) != null);
            if (sink) {
                var target = level.getCapability(Capabilities.FluidHandler.BLOCK,
                        pos.relative(d), d.getOpposite());
                if (target != null) {
                    var offer = steam.drain(PUSH_PER_TICK, IFluidHandler.FluidAction.SIMULATE);
                    if (offer.isEmpty()) {
                        return;
                    }
                    int accepted = target.fill(offer, IFluidHandler.FluidAction.EXECUTE);
                    if (accepted > 0) {
                        steam.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
                    }
                }
            }
        }
    }

    // ---- radiation: the hot and cold tanks hold primary coolant ----

    @Override
    public int radioactiveVolume() {
        // Feedwater and steam do not count.
        return hot.getFluidAmount() + cold.getFluidAmount();
    }

    @Override
    public RadioSources.Emission emission() {
        int mb = radioactiveVolume();
        if (mb <= 0) {
            return RadioSources.Emission.NONE;
        }
        // Strength scales at 200000 per mB, so 1000 mB gives 2.0e8.
        return new RadioSources.Emission(mb * 200000.0, 0, 0, 0.2, 0.3, false);
    }

    // ---- goggles: one row per tank ----

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The header is indented four spaces and each row five, so rows sit under the title.
        tooltip.add(Component.literal("    ").append(Component.translatable("block.goingnuclear.steam_generator")));
        tooltip.add(row("tank.goingnuclear.primary_hot", hot.getFluidAmount() + " mB", ChatFormatting.RED));
        tooltip.add(row("tank.goingnuclear.primary_cold", cold.getFluidAmount() + " mB", ChatFormatting.AQUA));
        tooltip.add(row("tank.goingnuclear.feedwater", feed.getFluidAmount() + " mB", ChatFormatting.BLUE));
        tooltip.add(row("tank.goingnuclear.steam", steam.getFluidAmount() + " mB", ChatFormatting.WHITE));
        // Flows are rounded to whole mB/s. On the client, steamFlow comes from the update tag.
        tooltip.add(row("tank.goingnuclear.hot_flow", String.format("%.0f mB/s", hotFlow), ChatFormatting.GOLD));
        tooltip.add(row("tank.goingnuclear.steam_flow", String.format("%.0f mB/s", steamFlow), ChatFormatting.GRAY));
        // Returning true tells Create to show the tooltip.
        return true;
    }

    private static Component row(String key, String value, ChatFormatting color) {
        return Component.literal("     ").append(Component.translatable(key).withStyle(ChatFormatting.GRAY))
                .append(Component.literal(": " + value).withStyle(color));
    }

    // ---- persistence ----

    /** Adds water straight into the feed tank. */
    public void fillFeedwater(int mb) {
        // A fill larger than the free room is clipped to capacity, and the rest is dropped.
        // setChanged marks the entity for saving but sends no client update.
        feed.fill(new FluidStack(Fluids.WATER, mb), IFluidHandler.FluidAction.EXECUTE);
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Each tank is written under its own key as a separate compound.
        for (Object[] entry : new Object[][] {{"Hot", hot}, {"Cold", cold}, {"Feed", feed}, {"Steam", steam}}) {
            CompoundTag inner = new CompoundTag();
            ((FluidTank) entry[1]).writeToNBT(registries, inner);
            tag.put((String) entry[0], inner);
        }
        tag.putInt("Heat", heat);
        tag.putFloat("Flow", hotFlow);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key yields an empty compound.
        hot.readFromNBT(registries, tag.getCompound("Hot"));
        cold.readFromNBT(registries, tag.getCompound("Cold"));
        feed.readFromNBT(registries, tag.getCompound("Feed"));
        steam.readFromNBT(registries, tag.getCompound("Steam"));
        heat = tag.getInt("Heat");
        hotFlow = tag.getFloat("Flow");
        // SteamFlow is written by getUpdateTag. A missing key reads as 0.
        steamFlow = tag.getFloat("SteamFlow");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the saved state plus the steam flow, which the goggle tooltip shows.
        CompoundTag tag = new CompoundTag();
        // Reuses the save format so clients load the same fields through loadAdditional, plus
        // SteamFlow.
        saveAdditional(tag, registries);
        tag.putFloat("SteamFlow", steamFlow);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet payload is built from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
