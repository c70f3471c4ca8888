// Stand-in for the host (Create): models made once per model and block state, then reused.
package com.simibubi.create.foundation.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class CachedBuffers {
    /**
     * This cache is never emptied here, unlike Create's buffer cache, which is cleared on resource
     * reload.
     */
    private static final Map<List<Object>, SuperByteBuffer> CACHE = new HashMap<>();
    private static SuperByteBuffer get(ResourceLocation model, BlockState state) { return CACHE.computeIfAbsent(List.of(model, state), k -> new SuperByteBuffer(model, state)); }
    public static SuperByteBuffer block(BlockState state) { return get(BuiltInRegistries.BLOCK.getKey(state.getBlock()), state); }
    public static SuperByteBuffer partial(PartialModel partial, BlockState state) { return get(partial.modelLocation(), state); }
}
