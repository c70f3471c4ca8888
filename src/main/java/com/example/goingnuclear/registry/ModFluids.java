package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's fluids. Each has a fluid type and a source and flowing fluid under the same name;
 * the fields are the sources, which is what tanks hold and compare.
 */
public final class ModFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, GoingNuclear.MODID);
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, GoingNuclear.MODID);

    /** Steam only ever lives in tanks and pipes, so it has no bucket and no block. */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> STEAM = fluid("steam", false);
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> PRIMARY_COOLANT_COLD = fluid("primary_coolant_cold", true);
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> PRIMARY_COOLANT_HOT = fluid("primary_coolant_hot", true);
    /** The natural solution the centrifuges are fed with. */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> URANYL_NITRATE = fluid("uranyl_nitrate", true);
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> ENRICHED_URANYL_NITRATE = fluid("enriched_uranyl_nitrate", true);
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SPENT_FUEL_SOLUTION = fluid("spent_fuel_solution", true);

    private ModFluids() {}

    /**
     * Registers the type, the source and the flowing fluid. A fluid with a bucket also places a
     * liquid block; both are looked up by name (the bucket is {@code <name>_bucket}) when first
     * needed, after every registry is filled.
     */
    private static DeferredHolder<Fluid, BaseFlowingFluid.Source> fluid(String name, boolean bucket) {
        // Every fluid shares the default type properties.
        DeferredHolder<FluidType, FluidType> type = FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()));
        // Source and flowing each need the properties that name both, so they are filled in
        // after both holders exist.
        BaseFlowingFluid.Properties[] props = new BaseFlowingFluid.Properties[1];
        // The lambda reads props[0] only when the registry builds the fluid, after the array has
        // been filled below.
        DeferredHolder<Fluid, BaseFlowingFluid.Source> source = FLUIDS.register(name, () -> new BaseFlowingFluid.Source(props[0]));
        DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing =
                FLUIDS.register("flowing_" + name, () -> new BaseFlowingFluid.Flowing(props[0]));
        props[0] = new BaseFlowingFluid.Properties(type, source, flowing);
        if (bucket) {
            // Looked up by name, not by holder: ModItems and ModBlocks refer to these fields, so
            // naming theirs here would tie the classes' static initialisation in a loop. A name
            // that matches nothing yields air from these defaulted registries, and the block cast
            // then fails.
            props[0].bucket(() -> BuiltInRegistries.ITEM.get(id(name + "_bucket")))
                    .block(() -> (LiquidBlock) BuiltInRegistries.BLOCK.get(id(name)));
        }
        // Tanks hold and compare the source, so only it is returned; the flowing fluid is reached
        // through the properties.
        return source;
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, path);
    }
}
