// Stand-in for the host (Create): its link network handler and the Create blocks the mod places.
package com.simibubi.create;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class Create {
    public static final RedstoneLinkNetworkHandler REDSTONE_LINK_NETWORK_HANDLER = new RedstoneLinkNetworkHandler();
    static { block("shaft", new RotatedPillarKineticBlock(BlockBehaviour.Properties.of().noOcclusion())); }
    /**
     * Create itself keeps its blocks and block entity types in AllBlocks and AllBlockEntityTypes,
     * not on this class.
     */
    public static final Block FLUID_TANK = block("fluid_tank", new FluidTankBlock(BlockBehaviour.Properties.of().noOcclusion()));
    static { block("industrial_iron_block", new Block(BlockBehaviour.Properties.of())); }
    public static final BlockEntityType<FluidTankBlockEntity> FLUID_TANK_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("fluid_tank"), BlockEntityType.Builder.of(FluidTankBlockEntity::new, FLUID_TANK).build(null));

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("create", path); }
    private static Block block(String path, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id(path), block); }

    public static void init() {}

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Hands out each tank's own handler; in Create a multiblock tank answers through its
        // controller.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, FLUID_TANK_ENTITY, (be, side) -> be.tank);
    }
}
