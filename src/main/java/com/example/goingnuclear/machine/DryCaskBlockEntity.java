package com.example.goingnuclear.machine;

import com.example.goingnuclear.radiation.RadioSources;
import com.example.goingnuclear.radiation.RadioactiveSource;
import com.example.goingnuclear.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A dry cask: final storage for waste whose short-lived part has decayed in the pool. Only the
 * long-lived part is left, so it needs no cooling, but its steel and concrete wall stops only
 * most of the gamma.
 */
public class DryCaskBlockEntity extends BlockEntity implements RadioactiveSource, Spillable {
    /**
     * 8000 mB: a full cask gives off 8000 * 3e6 * 0.05 = 1.2e9 Bq past the wall.
     */
    public static final int CAPACITY = 8000;
    /** Activity per mB of aged waste: the long-lived part of fresh spent fuel solution. */
    static final double LONG_LIVED_BQ_PER_MB = 3e6;
    /** The cask wall lets 5 % of the gamma through. */
    private static final double WALL_TRANSMISSION = 0.05;

    private int waste;

    public DryCaskBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRY_CASK.get(), pos, state);
    }

    /** Takes up to {@code mb} of aged waste and returns how much went in. */
    public int receive(int mb) {
        // Capped at the room left. A full cask or a negative amount takes 0.
        int taken = Math.max(0, Math.min(mb, CAPACITY - waste));
        if (taken > 0) {
            waste += taken;
            // Marks the block dirty so the new amount is saved.
            setChanged();
        }
        return taken;
    }

    @Override
    public int radioactiveVolume() {
        return waste;
    }

    @Override
    public RadioSources.Emission emission() {
        // An empty cask emits nothing.
        if (waste <= 0) return RadioSources.Emission.NONE;
        // Caesium-137's barium daughter gives one 0.66 MeV gamma in most decays.
        return new RadioSources.Emission(waste * LONG_LIVED_BQ_PER_MB * WALL_TRANSMISSION, 0, 1.0, 0.85, 0.66, false);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Waste", waste);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing tag reads as an empty cask.
        waste = tag.getInt("Waste");
    }
}
