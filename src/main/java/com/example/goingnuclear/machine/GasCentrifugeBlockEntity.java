package com.example.goingnuclear.machine;

import com.example.goingnuclear.radiation.RadioactiveData;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModFluids;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

/**
 * One stage of an enrichment cascade. Uranyl nitrate fed in is split: three quarters go up,
 * enriched by a factor of 1.3, into the feed of the stage above, and a quarter goes down,
 * depleted to 0.25 % U-235, past the stages below into the tails of the lowest one. So a stack of
 * seven turns about an eighth of its feed (0.75^7) into fuel at 0.7 x 1.3^7 = 4.4 %. The top
 * stage keeps its product as enriched uranyl nitrate; product and tails can be drained from any
 * side.
 */
public class GasCentrifugeBlockEntity extends KineticBlockEntity {
    /**
     * Below 128 RPM in either direction the stage idles.
     */
    private static final float MIN_RPM = 128f;
    /** Fed every two seconds, so 10 mB/s: 15 up and 5 down. */
    private static final int FEED_PER_CYCLE = 20;
    private static final int CYCLE_TICKS = 40;
    private static final float STAGE_FACTOR = 1.3f;
    /** Power reactor fuel only: the cascade stops enriching at 5 %. */
    private static final float MAX_ENRICHMENT = 5f;
    private static final float TAILS_ENRICHMENT = 0.25f;
    private static final float NATURAL_ENRICHMENT = 0.7f;
    private static final int CAPACITY = 4000;
    /** 8 SU per RPM: seven stages at 128 RPM need about 7000 SU. */
    private static final float STRESS_PER_RPM = 8f;

    /**
     * Each tank is an amount and the mean enrichment of what it holds, because stacks of different
     * enrichment would not merge in one fluid tank.
     */
    private int feed, product, tails;
    private float feedEnrichment, productEnrichment;

    public GasCentrifugeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_CENTRIFUGE.get(), pos, state);
    }

    @Override
    public float calculateStressApplied() {
        // The stress is per RPM, and lastStressApplied is kept equal to what is returned.
        this.lastStressApplied = STRESS_PER_RPM;
        return STRESS_PER_RPM;
    }

    /** Takes natural or partly enriched solution into the feed; returns how much went in. */
    private int receive(int mb, float enrichment, boolean execute) {
        // With execute false this only reports what would fit.
        int n = Math.min(mb, CAPACITY - feed);
        if (n > 0 && execute) {
            // A weighted mean: 1000 mB at 0.7 % plus 1000 at 0.91 % gives 1000 at 0.805 %. n > 0
            // here, so the divisor is never 0.
            feedEnrichment = (feedEnrichment * feed + enrichment * n) / (feed + n);
            feed += n;
            setChanged();
        }
        return n;
    }

    @Nullable
    private GasCentrifugeBlockEntity stage(BlockPos pos) {
        return level.getBlockEntity(pos) instanceof GasCentrifugeBlockEntity c ? c : null;
    }

    @Override
    public void tick() {
        super.tick();
        // Tied to game time, so every stage of a stack runs on the same tick, once per 40 ticks.
        if (level == null || level.isClientSide || level.getGameTime() % CYCLE_TICKS != 0) return;
        // Whole charges only, so the 3/4 going up does not round away.
        if (Math.abs(getSpeed()) < MIN_RPM || feed < FEED_PER_CYCLE) return;
        GasCentrifugeBlockEntity above = stage(worldPosition.above());
        GasCentrifugeBlockEntity bottom = this;
        // Walks down to the lowest connected stage, which may be this one. All tails end up there.
        for (GasCentrifugeBlockEntity b = stage(worldPosition.below()); b != null; b = stage(b.worldPosition.below())) {
            bottom = b;
        }
        int mb = Math.min(feed, FEED_PER_CYCLE);
        // 20 mB splits into 15 up and 5 down.
        int up = mb * 3 / 4, down = mb - up;
        // Natural feed 0.7 % leaves at 0.91 %. Near the top of the stack the 5 % cap holds.
        float enriched = Math.min(MAX_ENRICHMENT, feedEnrichment * STAGE_FACTOR);
        // Both outlets must take their share, or the stage waits.
        boolean upFits = above != null ? above.receive(up, enriched, false) == up : product + up <= CAPACITY;
        // Tails are written straight into the bottom stage's tank, not fed through receive.
        boolean downFits = bottom.tails + down <= CAPACITY;
        if (!upFits || !downFits) return;
        // Feed is taken only after both checks pass.
        feed -= mb;
        if (above != null) {
            above.receive(up, enriched, true);
        } else {
            // Same weighted mean as the feed. up is 15, so the divisor is never 0.
            productEnrichment = (productEnrichment * product + enriched * up) / (product + up);
            product += up;
        }
        // The bottom stage changed too, so it is marked for saving as well.
        bottom.tails += down;
        bottom.setChanged();
        setChanged();
    }

    /** Fills go into the feed; drains give the product first, then the tails. */
    private final IFluidHandler handler = new IFluidHandler() {
        @Override
        public int getTanks() {
            // Tank 0 is the feed, 1 the product and 2 the tails.
            return 3;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return switch (tank) {
                case 0 -> stack(ModFluids.URANYL_NITRATE.get(), feed, feedEnrichment);
                case 1 -> stack(ModFluids.ENRICHED_URANYL_NITRATE.get(), product, productEnrichment);
                default -> stack(ModFluids.URANYL_NITRATE.get(), tails, TAILS_ENRICHMENT);
            };
        }

        @Override
        public int getTankCapacity(int tank) {
            return CAPACITY;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            // Only plain uranyl nitrate goes in, and only into the feed. Stages below hand product
            // up through receive, not through fill.
            return tank == 0 && stack.getFluid() == ModFluids.URANYL_NITRATE.get();
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (!isFluidValid(0, resource)) return 0;
            // A stack with no enrichment set counts as natural, 0.7 %.
            return receive(resource.getAmount(),
                    resource.getOrDefault(RadioactiveData.ENRICHMENT.get(), NATURAL_ENRICHMENT), action.execute());
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Product and tails differ in fluid, so the requested fluid picks the tank.
            Fluid f = resource.getFluid();
            boolean wantsProduct = f == ModFluids.ENRICHED_URANYL_NITRATE.get();
            // Any other fluid drains nothing.
            if (!wantsProduct && f != ModFluids.URANYL_NITRATE.get()) return FluidStack.EMPTY;
            // Only the fluid is compared. The amount is capped by what the chosen tank holds.
            return take(wantsProduct, resource.getAmount(), action.execute());
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            // Product while there is any, then tails.
            return take(product > 0, maxDrain, action.execute());
        }
    };

    private FluidStack take(boolean fromProduct, int max, boolean execute) {
        int n = Math.min(max, fromProduct ? product : tails);
        // Nothing left gives an empty stack, even when simulating.
        if (n <= 0) return FluidStack.EMPTY;
        if (execute) {
            if (fromProduct) product -= n;
            else tails -= n;
            setChanged();
        }
        return fromProduct ? stack(ModFluids.ENRICHED_URANYL_NITRATE.get(), n, productEnrichment)
                : stack(ModFluids.URANYL_NITRATE.get(), n, TAILS_ENRICHMENT);
    }

    private static FluidStack stack(Fluid fluid, int mb, float enrichment) {
        // Empty tanks give an empty stack, which the tooltip skips.
        if (mb <= 0) return FluidStack.EMPTY;
        FluidStack s = new FluidStack(fluid, mb);
        // Every stack carries its tank's mean enrichment.
        s.set(RadioactiveData.ENRICHMENT.get(), enrichment);
        return s;
    }

    public IFluidHandler handler() {
        return handler;
    }

    /** Feed, product and tails, each with its U-235 share. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        for (int t = 0; t < 3; t++) {
            // Tanks read through the handler, so empty ones are left out.
            FluidStack s = handler.getFluidInTank(t);
            if (!s.isEmpty()) tooltip.add(Component.literal("    ").append(s.getHoverName()).append(String.format(
                    ": %d mB, %.2f %% U-235", s.getAmount(), s.get(RadioactiveData.ENRICHMENT.get()))));
        }
        // true, so the goggle tooltip is shown.
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // The keys must match those in read.
        super.write(tag, registries, clientPacket);
        tag.putInt("Feed", feed);
        tag.putFloat("FeedEnrichment", feedEnrichment);
        tag.putInt("Product", product);
        tag.putFloat("ProductEnrichment", productEnrichment);
        tag.putInt("Tails", tails);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Missing keys read as 0, an empty stage.
        feed = tag.getInt("Feed");
        feedEnrichment = tag.getFloat("FeedEnrichment");
        product = tag.getInt("Product");
        productEnrichment = tag.getFloat("ProductEnrichment");
        tails = tag.getInt("Tails");
    }
}
