/*
 * Turns stored steam into Create rotation. Steam piped into the tank is condensed on the server
 * every 5 ticks into the water tank, and the amount moved drives a smoothed flow rate. That rate
 * sets both the fixed output speed and a stress capacity that scales with flow. The condensate is
 * pushed out to neighbouring fluid handlers every 2 ticks. The client only draws steam jets and
 * plays hiss sounds from the synced flow.
 */
package com.example.goingnuclear.machine;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModFluids;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class SteamTurbineBlockEntity extends GeneratingKineticBlockEntity {
    // Steam condensed per 5-tick step; 34 mB every 5 ticks is 136 mB/s at full flow.
    private static final int STEAM_PER_STEP = 34;
    /**
     * Flow, in mB per second, at which fraction() reaches 1.
     */
    private static final float MAX_FLOW = 136f;
    private static final int PUSH_PER_TICK = 2000;

    public static final float GENERATED_SPEED = 256f;
    /** Turbines per complete plant. */
    public static final int TURBINES_PER_PLANT = 6;

    /** SU of capacity per RPM at full steam flow. */
    private static float capacityPerRpm() {
        // At full flow and 256 RPM one turbine supplies OUTPUT_BASE_SU × OUTPUT_SCALE / 6, so six
        // turbines together supply the configured plant output.
        return (float) (Config.OUTPUT_BASE_SU.get() * Config.OUTPUT_SCALE.get()
                / TURBINES_PER_PLANT / GENERATED_SPEED);
    }

    private final FluidTank steam = new FluidTank(8000, s -> s.getFluid() == ModFluids.STEAM.get());
    private final FluidTank water = new FluidTank(4000, s -> s.getFluid() == Fluids.WATER);
    /**
     * Exponentially smoothed condensation rate in mB/s, saved to NBT so clients see it.
     */
    private float steamFlow;
    /**
     * The fraction last pushed to Create, used to avoid updating rotation on tiny changes; it is
     * not saved, so after a load the first step above the threshold re-sends.
     */
    private float lastFraction;

    public SteamTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_TURBINE.get(), pos, state);
    }

    public IFluidHandler getHandler() {
        return handler;
    }

    private float fraction() {
        // Clamped to 0..1. For example, 68 mB/s gives 0.5.
        return Math.max(0f, Math.min(1f, steamFlow / MAX_FLOW));
    }

    @Override
    public float getGeneratedSpeed() {
        // Below 2% of full flow (about 2.7 mB/s) the turbine stops rather than idling at a
        // trickle.
        return fraction() > 0.02f ? GENERATED_SPEED : 0f;
    }

    @Override
    public float calculateAddedStressCapacity() {
        float capacity = fraction() > 0.02f ? capacityPerRpm() * fraction() : 0f;
        // Stored in the inherited field that Create reads back as this generator's contribution.
        this.lastCapacityProvided = capacity;
        return capacity;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;
        if (level.isClientSide) {
            jetParticles();
            return;
        }
        long t = level.getGameTime();
        if (t % 5 == 0) {
            // Condenses at most 34 mB, no more than is stored, and no more than the water tank has
            // room for, so a full condensate tank stalls the turbine.
            int x = Math.min(Math.min(steam.getFluidAmount(), STEAM_PER_STEP),
                    water.getCapacity() - water.getFluidAmount());
            if (x > 0) {
                steam.drain(x, IFluidHandler.FluidAction.EXECUTE);
                water.fill(new FluidStack(Fluids.WATER, x), IFluidHandler.FluidAction.EXECUTE);
            }
            // x is mB per quarter second, so x*4 is mB/s; each step closes a quarter of the gap.
            // From 0 at 34 mB per step the flow goes 34, 59.5, 78.6 and so on toward 136.
            steamFlow += (x * 4f - steamFlow) * 0.25f;
            // Rotation is refreshed and synced only on a change of more than 0.02 or on crossing
            // the stop threshold, which keeps network updates down.
            if (Math.abs(fraction() - lastFraction) > 0.02f || (fraction() <= 0.02f) != (lastFraction <= 0.02f)) {
                lastFraction = fraction();
                updateGeneratedRotation();
                sendData();
            }
        }
        if (t % 2 == 0) pushWater(level, worldPosition);
    }

    private void jetParticles() {
        if (steamFlow < 4f) return;
        if (level.random.nextInt(6) == 0) {
            float flow01 = Math.min(1f, steamFlow / MAX_FLOW);
            level.playLocalSound(worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                    0.1f + 0.4f * flow01, 1.5f, false);
        }
        // Jet offsets are written for the Z axis; for an X-axis pillar x and z are swapped, so the
        // jet leaves at z -0.125 moving +0.42 along z.
        boolean axisX = getBlockState().getValue(RotatedPillarBlock.AXIS) == Direction.Axis.X;
        double lx = -0.125;
        double lz = 0;
        double ly = -0.30;
        double vx = +0.42;
        double vz = 0;
        double ox = axisX ? -lz : lx;
        double oz = axisX ? lx : lz;
        double dx = axisX ? -vz : vx;
        double dz = axisX ? vx : vz;
        // One cloud per 45 mB/s, rounded, with at least one; full flow gives 3.
        int n = Math.max(1, Math.round(steamFlow / 45f));
        for (int i = 0; i < n; i++) {
            double jitter = (level.random.nextDouble() - 0.5) * 0.04;
            level.addParticle(ParticleTypes.CLOUD,
                    worldPosition.getX() + 0.5 + ox, worldPosition.getY() + 0.5 + ly + jitter,
                    worldPosition.getZ() + 0.5 + oz, dx + jitter, 0.01, dz + jitter);
        }
    }

    private void pushWater(Level level, BlockPos pos) {
        // Each of the six neighbours is offered up to 2000 mB, simulated first and then drained
        // only by what the target accepted.
        if (water.isEmpty()) return;
        for (Direction d : Direction.values()) {
            IFluidHandler target = level.getCapability(Capabilities.FluidHandler.BLOCK,
                    pos.relative(d), d.getOpposite());
            if (target == null) continue;
            FluidStack offer = water.drain(PUSH_PER_TICK, IFluidHandler.FluidAction.SIMULATE);
            // Stops once earlier neighbours have emptied the tank.
            if (offer.isEmpty()) return;
            int accepted = target.fill(offer, IFluidHandler.FluidAction.EXECUTE);
            if (accepted > 0) water.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        tooltip.add(Component.literal("    ").append(Component.translatable("block.goingnuclear.steam_turbine")));
        tooltip.add(row("tank.goingnuclear.steam", steam.getFluidAmount() + " mB", ChatFormatting.WHITE));
        tooltip.add(row("tank.goingnuclear.steam_flow", String.format("%.0f mB/s", steamFlow), ChatFormatting.GRAY));
        tooltip.add(row("tank.goingnuclear.condensate", water.getFluidAmount() + " mB", ChatFormatting.BLUE));
        return true;
    }

    private static Component row(String key, String value, ChatFormatting color) {
        return Component.literal("     ")
                .append(Component.translatable(key).withStyle(ChatFormatting.GRAY))
                .append(Component.literal(": " + value).withStyle(color));
    }

    /**
     * Exposes steam as tank 0 and condensate as tank 1. Only steam can be filled and only water
     * can be drained, so one pipe connection serves both input and output.
     */
    private final IFluidHandler handler = new IFluidHandler() {
        public int getTanks() { return 2; }
        public FluidStack getFluidInTank(int tank) { return tank == 0 ? steam.getFluid() : water.getFluid(); }
        // Hard-coded to match the two FluidTank capacities above.
        public int getTankCapacity(int tank) { return tank == 0 ? 8000 : 4000; }
        public boolean isFluidValid(int tank, FluidStack s) {
            return tank == 0 && steam.isFluidValid(s);
        }
        public int fill(FluidStack resource, FluidAction action) {
            return steam.isFluidValid(resource) ? steam.fill(resource, action) : 0;
        }
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return water.isFluidValid(resource) ? water.drain(resource, action) : FluidStack.EMPTY;
        }
        public FluidStack drain(int maxDrain, FluidAction action) {
            return water.drain(maxDrain, action);
        }
    };

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        CompoundTag st = new CompoundTag();
        steam.writeToNBT(registries, st);
        tag.put("Steam", st);
        CompoundTag wt = new CompoundTag();
        water.writeToNBT(registries, wt);
        tag.put("Water", wt);
        // The flow is written to client packets as well, which is how jetParticles and the goggle
        // tooltip see it on the client.
        tag.putFloat("Flow", steamFlow);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        steam.readFromNBT(registries, tag.getCompound("Steam"));
        water.readFromNBT(registries, tag.getCompound("Water"));
        steamFlow = tag.getFloat("Flow");
    }
}
