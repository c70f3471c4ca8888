// Stand-in for the host (Minecraft): the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Only empty and water fluids exist here, with no lava; empty is a flowing fluid whose source is
 * water, unlike Minecraft's separate empty fluid.
 */
public final class Fluids {
    public static final Fluid EMPTY = reg("empty", new Vanilla("empty", new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"))));
    public static final FlowingFluid FLOWING_WATER = reg("flowing_water", new Vanilla("water", new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water"))));
    public static final FlowingFluid WATER = reg("water", new Vanilla("water", FLOWING_WATER.getFluidType()));
    private static <T extends Fluid> T reg(String id, T f) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), f); }
    private static final class Vanilla extends FlowingFluid {
        private final String kind;
        private final FluidType type;
        Vanilla(String kind, FluidType type) { this.kind = kind; this.type = type; }
        @Override public Fluid getSource() { return WATER; }
        @Override public Item getBucket() { return kind.equals("water") ? Items.WATER_BUCKET : Items.AIR; }
        @Override public FluidType getFluidType() { return type; }
        @Override protected BlockState createLegacyBlock(FluidState s) { return (kind.equals("water") ? Blocks.WATER : Blocks.AIR).defaultBlockState(); }
    }
}
