// Stand-in for the host (Minecraft): a block that powers its neighbours (redstone block).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class PoweredBlock extends Block {
    public PoweredBlock(Properties p) { super(p); }
    @Override protected int getSignal(BlockState s, BlockGetter level, BlockPos pos, Direction d) { return 15; }
}
