package com.example.goingnuclear.reactor;

import net.minecraft.world.level.block.Block;

/**
 * A reactor part with no behaviour of its own: casing, glass, control rods and graphite
 * moderator. The controller tells them apart by block, not by class.
 */
public class ReactorPartBlock extends Block implements ReactorPart {
    public ReactorPartBlock(Properties properties) {
        // Being a ReactorPart is all that makes this block count for the scan.
        super(properties);
    }
}
