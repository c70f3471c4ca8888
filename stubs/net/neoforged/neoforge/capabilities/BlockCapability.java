// Stand-in for the host (NeoForge): a capability of blocks, with the providers registered for it.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Providers are found only by block entity type; null or removed block entities give null.
 */
public final class BlockCapability<T, C> {
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> byType = new HashMap<>();
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> type) { return new BlockCapability<>(); }
    public T getCapability(BlockEntity be, C context) {
        ICapabilityProvider<BlockEntity, C, T> q = be == null || be.isRemoved() ? null : byType.get(be.getType());
        return q == null ? null : q.getCapability(be, context);
    }
}
