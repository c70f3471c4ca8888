// Stand-in for the host (NeoForge): a capability of blocks, with the providers registered for it.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> byType = new HashMap<>();
    final Map<Block, IBlockCapabilityProvider<T, C>> byBlock = new HashMap<>();
    private BlockCapability(ResourceLocation name) { this.name = name; }
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> context) { return new BlockCapability<>(name); }
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> type) { return new BlockCapability<>(name); }
    public ResourceLocation name() { return name; }
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity be, C context) {
        IBlockCapabilityProvider<T, C> p = byBlock.get(state.getBlock());
        if (p != null) return p.getCapability(level, pos, state, be, context);
        ICapabilityProvider<BlockEntity, C, T> q = be == null || be.isRemoved() ? null : byType.get(be.getType());
        return q == null ? null : q.getCapability(be, context);
    }
}
