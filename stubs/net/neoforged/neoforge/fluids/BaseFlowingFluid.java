// Stand-in for the host (NeoForge): a mod fluid: source and flowing forms named by properties.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Source and Flowing behave alike here and the flowing supplier in Properties is ignored, unlike
 * NeoForge, where only Source is a source and Flowing carries a level.
 */
public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> type;
    private final Supplier<? extends Fluid> source;
    private final Supplier<? extends Item> bucket;
    private final Supplier<? extends LiquidBlock> block;
    protected BaseFlowingFluid(Properties p) { type = p.type; source = p.still; bucket = p.bucket; block = p.block; }
    @Override public FluidType getFluidType() { return type.get(); }
    @Override public Fluid getSource() { return source.get(); }
    @Override public Item getBucket() { return bucket == null ? Items.AIR : bucket.get(); }
    @Override protected BlockState createLegacyBlock(FluidState s) { return block == null ? Blocks.AIR.defaultBlockState() : block.get().defaultBlockState(); }
    public static class Source extends BaseFlowingFluid {
        public Source(Properties p) { super(p); }
    }
    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties p) { super(p); }
    }
    public static class Properties {
        private final Supplier<? extends FluidType> type;
        private final Supplier<? extends Fluid> still;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        public Properties(Supplier<? extends FluidType> type, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) { this.type = type; this.still = still; }
        public Properties bucket(Supplier<? extends Item> b) { bucket = b; return this; }
        public Properties block(Supplier<? extends LiquidBlock> b) { block = b; return this; }
    }
}
