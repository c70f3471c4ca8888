// Stand-in for the host (Create): a model ready to draw in a block state (drawing is not rebuilt).
package com.simibubi.create.foundation.render;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public record SuperByteBuffer(ResourceLocation model, BlockState state) {
}
