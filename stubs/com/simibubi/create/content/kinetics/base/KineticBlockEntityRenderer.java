// Stand-in for the host (Create): the renderer of a rotating block entity (world drawing is not rebuilt).
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.render.CachedBuffers;
import com.simibubi.create.foundation.render.SuperByteBuffer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> implements BlockEntityRenderer<T> {
    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}
    protected SuperByteBuffer getRotatedModel(T be, BlockState state) { return CachedBuffers.block(state); }
}
