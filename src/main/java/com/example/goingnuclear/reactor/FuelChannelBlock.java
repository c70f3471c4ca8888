package com.example.goingnuclear.reactor;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A fuel assembly. The controller sets FUELED while the core holds fuel and is critical, and the
 * channel then glows.
 */
public class FuelChannelBlock extends Block implements ReactorPart {
    public static final BooleanProperty FUELED = BooleanProperty.create("fueled");

    public FuelChannelBlock(Properties properties) {
        super(properties);
        // Placed channels start unfueled, and only the controller turns FUELED on.
        registerDefaultState(stateDefinition.any().setValue(FUELED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FUELED has to be added here, or the default state above could not set it.
        builder.add(FUELED);
    }
}
