// Stand-in for the host (Minecraft): the block a placed fluid occupies.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    public final FlowingFluid fluid;
    public LiquidBlock(FlowingFluid fluid, Properties p) { super(p.noCollission().replaceable().liquid()); this.fluid = fluid; }
    @Override protected MapCodec<LiquidBlock> codec() { return MapCodec.unit(this); }
    /**
     * Every state gives a still source here; Minecraft's liquid block has a level property mapped
     * to source or flowing states.
     */
    @Override protected FluidState getFluidState(BlockState s) { return fluid.getSource(false); }
    @Override protected VoxelShape getShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.empty(); }
    @Override protected RenderShape getRenderShape(BlockState s) { return RenderShape.INVISIBLE; }
}
