// Stand-in for the host (Minecraft): a fluid with a source and a flowing form.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();
    /**
     * Ignores falling, unlike Minecraft, which sets it on the state.
     */
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }
}
