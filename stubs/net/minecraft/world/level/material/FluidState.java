// Stand-in for the host (Minecraft): the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    FluidState(Fluid fluid) { this.fluid = fluid; }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public BlockState createLegacyBlock() { return fluid.createLegacyBlock(this); }
}
