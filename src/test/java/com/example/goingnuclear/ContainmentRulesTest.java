/*
 * Builds a hollow lead cube and checks that Containment.scan reports it sealed only while it is
 * whole: a wall block turned to air or reactor casing, or a floor block turned to stone, each
 * unseals it.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goingnuclear.hazard.Containment;
import com.example.goingnuclear.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ContainmentRulesTest {
    @Test
    void onlyAClosedLeadShellWithAFloorSeals() {
        var level = new Play().host.level;
        var lead = ModBlocks.LEAD_BLOCK.get().defaultBlockState();
        BlockPos box = new BlockPos(0, 66, 0), wall = new BlockPos(2, 66, 0);
        // Lead goes where x or z is -2 or 2 or y is 64 or 68, giving a 5 by 5 by 5 shell around a
        // 3 by 3 by 3 hollow.
        for (int x = -2; x <= 2; x++) for (int y = 64; y <= 68; y++) for (int z = -2; z <= 2; z++)
            if (x * x == 4 || y % 4 == 0 || z * z == 4) level.setBlock(new BlockPos(x, y, z), lead, 3);
        assertEquals(new Containment.Result(true, 26), Containment.scan(level, box, box));
        level.setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
        assertFalse(Containment.scan(level, box, box).sealed());
        level.setBlock(wall, ModBlocks.REACTOR_CASING.get().defaultBlockState(), 3);
        assertFalse(Containment.scan(level, box, box).sealed());
        level.setBlock(wall, lead, 3);
        // box.below(2) is 0 64 0, a floor cell of the shell.
        level.setBlock(box.below(2), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(Containment.scan(level, box, box).sealed());
    }
}
