// Stand-in for the host (Minecraft): a fluid.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Each fluid here has a single state, without Minecraft's level and falling properties.
 */
public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);
    public final FluidState defaultFluidState() { return defaultState; }
    public abstract Item getBucket();
    public abstract FluidType getFluidType();
    protected abstract BlockState createLegacyBlock(FluidState state);
    public boolean is(TagKey<Fluid> tag) { return tag.contains(this); }
    @Override public String toString() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(this)); }
}
