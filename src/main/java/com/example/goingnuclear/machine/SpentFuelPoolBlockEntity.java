package com.example.goingnuclear.machine;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.radiation.RadioSources;
import com.example.goingnuclear.radiation.RadioactiveSource;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * A spent fuel pool. Spent fuel solution from the reactor's waste nozzle sits under water, which
 * cools its decay heat away (boiling off slowly) and shields its gamma. Once the short-lived part
 * has decayed, the waste moves on into a dry cask beside the pool.
 */
public class SpentFuelPoolBlockEntity extends BlockEntity implements RadioactiveSource, Spillable {
    /** Fresh spent fuel: 1e7 Bq per mB, 70 % of it in short-lived isotopes. */
    private static final double SHORT_LIVED_BQ_PER_MB = 7e6;
    /** The short-lived part halves every real hour; the game runs it timeCompression times faster. */
    private static final double SHORT_HALF_LIFE_S = 3600;
    /** After five half-lives (3 % left) the waste may go to a cask. */
    private static final double READY_AGE_S = 5 * SHORT_HALF_LIFE_S;
    /** Water boiled per second by 1000 mB of fresh waste; less as it decays. */
    private static final double BOIL_MB_PER_MB = 0.005;
    /** One bucket of water counts as one block of water over the fuel. */
    private static final double WATER_MU_PER_CM = 0.1;
    /**
     * The most waste moved into one cask per transfer, in mB; a transfer happens at most once a
     * second.
     */
    private static final int TO_CASK_PER_SECOND = 1000;

    /**
     * Eight buckets of waste; the filter lets only spent fuel solution into this tank.
     */
    private final FluidTank waste = new FluidTank(8000, s -> s.getFluid() == ModFluids.SPENT_FUEL_SOLUTION.get());
    /**
     * Sixteen buckets of water; a full tank is the depth the emission assumes for full shielding.
     */
    private final FluidTank water = new FluidTank(16000, s -> s.getFluid() == Fluids.WATER);
    /** Mean real age of the waste in seconds, weighted by amount, so fresh waste resets it in part. */
    private double age;
    /**
     * Fractional mB of water still owed to boiling, carried from one second to the next so that
     * small heats still boil water. It is not saved, so less than 1 mB can be lost on reload.
     */
    private double boilDebt;
    /**
     * Counts ticks so the work runs on every 20th. It is not saved.
     */
    private int timer;

    public SpentFuelPoolBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPENT_FUEL_POOL.get(), pos, state);
    }

    /** Fills take spent fuel solution or water; nothing leaves except into a cask. */
    private final IFluidHandler handler = new IFluidHandler() {
        @Override
        public int getTanks() {
            return 2;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return tank == 0 ? waste.getFluid() : water.getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            return tank == 0 ? waste.getCapacity() : water.getCapacity();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return (tank == 0 ? waste : water).isFluidValid(stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // The two filters take different fluids, so a stack goes into one tank at most.
            if (water.isFluidValid(resource)) {
                int n = water.fill(resource, action);
                if (n > 0 && action.execute()) setChanged();
                return n;
            }
            if (!waste.isFluidValid(resource)) return 0;
            int before = waste.getFluidAmount();
            // The stored stack is built from the fluid and amount only, so other data on the
            // incoming stack is not kept.
            int n = waste.fill(new FluidStack(resource.getFluid(), resource.getAmount()), action);
            if (n > 0 && action.execute()) {
                // New waste has age 0 and pulls the mean down. For example, 1000 mB at 3600 s plus
                // 1000 mB of fresh waste gives 1800 s. An empty pool has before = 0, so its age
                // starts at 0. n > 0 here, so the divisor is never zero.
                age = age * before / (before + n);
                setChanged();
            }
            return n;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Nothing drains out, so pipes cannot empty either tank.
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            // The same rule applies to a drain by amount.
            return FluidStack.EMPTY;
        }
    };

    public IFluidHandler getHandler() {
        return handler;
    }

    /** The short-lived share left, 1 when fresh. */
    private double shortLeft() {
        // An age of 3600 s leaves 0.5; 18000 s leaves 1/32, about 3 %.
        return Math.pow(0.5, age / SHORT_HALF_LIFE_S);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SpentFuelPoolBlockEntity be) {
        // The timer is incremented before the check, so the work runs once every 20 ticks. An
        // empty pool neither ages nor boils.
        if (++be.timer % 20 != 0 || be.waste.isEmpty()) return;
        // Each game second counts as timeCompression real seconds of decay.
        be.age += Config.TIME_COMPRESSION.get();
        // Decay heat follows the activity: the short-lived part and the long-lived rest.
        double heat = (0.7 * be.shortLeft() + 0.3) * be.waste.getFluidAmount();
        // With 8000 mB of fresh waste, heat is 8000 and 40 mB of water boils each second. Once
        // fully decayed, 0.3 * 8000 gives 12 mB.
        be.boilDebt += heat * BOIL_MB_PER_MB;
        // Only whole mB are drained; the fraction is kept for later.
        int boiled = (int) be.boilDebt;
        be.boilDebt -= boiled;
        // Once the water runs out, boiling drains nothing and the pool stays dry.
        if (boiled > 0) be.water.drain(boiled, IFluidHandler.FluidAction.EXECUTE);
        // The mean age decides for the whole tank, so a fresh fill can hold back waste that is
        // already old.
        if (be.age >= READY_AGE_S) {
            // Directions are tried in enum order. Only the first cask that takes anything gets
            // waste this second.
            for (Direction d : Direction.values()) {
                if (level.getBlockEntity(pos.relative(d)) instanceof DryCaskBlockEntity cask) {
                    int moved = cask.receive(Math.min(be.waste.getFluidAmount(), TO_CASK_PER_SECOND));
                    // A full cask takes nothing, and the next one beside the pool gets the waste.
                    if (moved > 0) {
                        be.waste.drain(moved, IFluidHandler.FluidAction.EXECUTE);
                        break;
                    }
                }
            }
        }
        // Marked on every working second, because age and water change even when nothing moves.
        be.setChanged();
    }

    @Override
    public int radioactiveVolume() {
        return waste.getFluidAmount();
    }

    @Override
    public RadioSources.Emission emission() {
        int mb = waste.getFluidAmount();
        if (mb <= 0) return RadioSources.Emission.NONE;
        // Only the short-lived part falls with age; the long-lived part per mB comes from the
        // cask's constant and stays fixed here.
        double activity = mb * (SHORT_LIVED_BQ_PER_MB * shortLeft() + DryCaskBlockEntity.LONG_LIVED_BQ_PER_MB);
        // A full pool (16 buckets) lets e^-16 of the gamma through; a dry one all of it.
        double depthCm = water.getFluidAmount() / 1000.0 * Config.BLOCK_THICKNESS_CM.get();
        return new RadioSources.Emission(activity * Math.exp(-WATER_MU_PER_CM * depthCm), 0, 1.0, 0.7, 0.7, false);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        CompoundTag w = new CompoundTag();
        waste.writeToNBT(registries, w);
        tag.put("Waste", w);
        CompoundTag h = new CompoundTag();
        water.writeToNBT(registries, h);
        tag.put("Water", h);
        // boilDebt and timer are not written; a missing "Age" reads as 0, so the waste counts as
        // fresh.
        tag.putDouble("Age", age);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        waste.readFromNBT(registries, tag.getCompound("Waste"));
        water.readFromNBT(registries, tag.getCompound("Water"));
        age = tag.getDouble("Age");
    }
}
