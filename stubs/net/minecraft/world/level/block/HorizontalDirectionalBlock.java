// Stand-in for the host (Minecraft): a block facing a horizontal direction.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    protected HorizontalDirectionalBlock(Properties p) { super(p); }
    @Override protected abstract MapCodec<? extends HorizontalDirectionalBlock> codec();
}
