package com.example.goingnuclear.client;

import com.example.goingnuclear.machine.SteamTurbineBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.render.CachedBuffers;
import com.simibubi.create.foundation.render.SuperByteBuffer;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spins the turbine wheel partial instead of a plain shaft; Create's kinetic renderer turns it
 * about the block's axis at the turbine's speed.
 */
public class SteamTurbineRenderer extends KineticBlockEntityRenderer<SteamTurbineBlockEntity> {
    /**
     * Only hands the context on to Create's renderer.
     */
    public SteamTurbineRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected SuperByteBuffer getRotatedModel(SteamTurbineBlockEntity be, BlockState state) {
        // The state is passed so the cached wheel model is built for this block's orientation.
        return CachedBuffers.partial(ModPartials.TURBINE_WHEEL, state);
    }
}
