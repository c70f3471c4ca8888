/*
 * Registers every block of the mod in one deferred register. The blocks fall into groups: reactor
 * vessel parts sharing one property set, machines sharing another, ores copied from vanilla stone
 * and deepslate, corium, and the liquid blocks that buckets place. The machine blocks take their
 * block-entity holders from ModBlockEntities. Those holders are resolved only when the entities
 * are created, so the two registers can refer to each other. The liquid blocks must keep the same
 * names as their fluids, because ModFluids finds them by name.
 */
package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.desk.ControlDeskBlock;
import com.example.goingnuclear.hazard.CoriumBlock;
import com.example.goingnuclear.machine.DryCaskBlockEntity;
import com.example.goingnuclear.machine.GasCentrifugeBlock;
import com.example.goingnuclear.machine.MachineBlock;
import com.example.goingnuclear.machine.ShapeUtil;
import com.example.goingnuclear.machine.SpentFuelPoolBlockEntity;
import com.example.goingnuclear.machine.SteamGeneratorBlockEntity;
import com.example.goingnuclear.machine.SteamTurbineBlock;
import com.example.goingnuclear.reactor.FuelChannelBlock;
import com.example.goingnuclear.reactor.ReactorControllerBlock;
import com.example.goingnuclear.reactor.ReactorPartBlock;
import com.example.goingnuclear.reactor.ReactorPortBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.shapes.Shapes;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Entries come into being only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(GoingNuclear.MODID);

    /**
     * The vessel is a pressure vessel: slower to mine than iron blocks (5), and with blast
     * resistance 12 hydrogen explosions and ruptures can still tear it open.
     */
    private static BlockBehaviour.Properties vessel() {
        // Each call builds a new Properties, so a caller can chain noOcclusion or a light level
        // without changing any other block. Which tool counts as correct comes from block tags,
        // not from this code.
        return BlockBehaviour.Properties.of().strength(8f, 12f).requiresCorrectToolForDrops();
    }

    /** Machines break like iron blocks. */
    private static BlockBehaviour.Properties machine() {
        // A new object on each call, like vessel(); hardness 5 and blast resistance 6.
        return BlockBehaviour.Properties.of().strength(5f, 6f).requiresCorrectToolForDrops();
    }

    /**
     * The casing, glass, moderator and control rod all share the ReactorPartBlock class; only the
     * registered instance tells them apart.
     */
    public static final DeferredBlock<ReactorPartBlock> REACTOR_CASING =
            BLOCKS.registerBlock("reactor_casing", ReactorPartBlock::new, vessel());
    /**
     * noOcclusion stops the glass from hiding the faces of neighbouring blocks, so the inside of
     * the vessel can be seen through it.
     */
    public static final DeferredBlock<ReactorPartBlock> REACTOR_GLASS =
            BLOCKS.registerBlock("reactor_glass", ReactorPartBlock::new, vessel().noOcclusion());
    /**
     * Shares vessel strength with the casing.
     */
    public static final DeferredBlock<ReactorPartBlock> GRAPHITE_MODERATOR =
            BLOCKS.registerBlock("graphite_moderator", ReactorPartBlock::new, vessel());
    /** A fuelled channel glows with the blue Cherenkov light. */
    public static final DeferredBlock<FuelChannelBlock> FUEL_CHANNEL = BLOCKS.registerBlock("fuel_channel",
            FuelChannelBlock::new, vessel().lightLevel(s -> s.getValue(FuelChannelBlock.FUELED) ? 10 : 0));
    /**
     * A plain ReactorPartBlock like the casing, with no block entity of its own.
     */
    public static final DeferredBlock<ReactorPartBlock> CONTROL_ROD =
            BLOCKS.registerBlock("control_rod", ReactorPartBlock::new, vessel());
    /**
     * Its block entity is registered under reactor_port in ModBlockEntities, so the block and the
     * entity type have different ids.
     */
    public static final DeferredBlock<ReactorPortBlock> REACTOR_NOZZLE =
            BLOCKS.registerBlock("reactor_nozzle", ReactorPortBlock::new, vessel());
    /**
     * The one vessel part with its own block class and block entity.
     */
    public static final DeferredBlock<ReactorControllerBlock> REACTOR_CONTROLLER =
            BLOCKS.registerBlock("reactor_controller", ReactorControllerBlock::new, vessel());
    /**
     * A generic MachineBlock built from the entity holder, the server tick method and a full-cube
     * shape.
     */
    public static final DeferredBlock<MachineBlock<SteamGeneratorBlockEntity>> STEAM_GENERATOR =
            BLOCKS.registerBlock("steam_generator", p -> new MachineBlock<>(p, ModBlockEntities.STEAM_GENERATOR,
                    SteamGeneratorBlockEntity::serverTick, Shapes.block()), machine());
    /**
     * A see-through machine with its own block class.
     */
    public static final DeferredBlock<SteamTurbineBlock> STEAM_TURBINE =
            BLOCKS.registerBlock("steam_turbine", SteamTurbineBlock::new, machine().noOcclusion());
    /**
     * Uses machine strength; noOcclusion because the desk is not a full opaque cube.
     */
    public static final DeferredBlock<ControlDeskBlock> CONTROL_DESK =
            BLOCKS.registerBlock("control_desk", ControlDeskBlock::new, machine().noOcclusion());

    /** Uranium ore is a little harder than iron ore (3) and, like it, needs a pickaxe. */
    public static final DeferredBlock<Block> URANIUM_ORE = BLOCKS.registerBlock("uranium_ore", Block::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(3.5f, 3f).requiresCorrectToolForDrops());
    /**
     * Harder than the stone variant (5 against 3.5), with blast resistance set back to 3 over the
     * value copied from deepslate.
     */
    public static final DeferredBlock<Block> DEEPSLATE_URANIUM_ORE = BLOCKS.registerBlock("deepslate_uranium_ore",
            Block::new, BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE).strength(5f, 3f).requiresCorrectToolForDrops());
    /**
     * Has its own block class for the centrifuge.
     */
    public static final DeferredBlock<GasCentrifugeBlock> GAS_CENTRIFUGE =
            BLOCKS.registerBlock("gas_centrifuge", GasCentrifugeBlock::new, machine().noOcclusion());
    /**
     * A full-cube MachineBlock that ticks on the server, marked noOcclusion so the faces behind it
     * still render.
     */
    public static final DeferredBlock<MachineBlock<SpentFuelPoolBlockEntity>> SPENT_FUEL_POOL =
            BLOCKS.registerBlock("spent_fuel_pool", p -> new MachineBlock<>(p, ModBlockEntities.SPENT_FUEL_POOL,
                    SpentFuelPoolBlockEntity::serverTick, Shapes.block()), machine().noOcclusion());
    /** The cask is a sealed container that needs no ticking; its shape is a column 14 pixels wide. */
    public static final DeferredBlock<MachineBlock<DryCaskBlockEntity>> DRY_CASK =
            BLOCKS.registerBlock("dry_cask", p -> new MachineBlock<>(p, ModBlockEntities.DRY_CASK, null,
                    ShapeUtil.union(new double[] {1, 0, 1, 15, 16, 15})), machine().noOcclusion());
    /**
     * Hardness 3, the same as vanilla iron ore.
     */
    public static final DeferredBlock<Block> LEAD_ORE = BLOCKS.registerBlock("lead_ore", Block::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(3f, 3f).requiresCorrectToolForDrops());
    /**
     * Deepslate variant at hardness 4.5, again with blast resistance 3.
     */
    public static final DeferredBlock<Block> DEEPSLATE_LEAD_ORE = BLOCKS.registerBlock("deepslate_lead_ore",
            Block::new, BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE).strength(4.5f, 3f).requiresCorrectToolForDrops());
    /**
     * Uses the machine properties, so a lead block breaks and resists blasts like an iron block.
     */
    public static final DeferredBlock<Block> LEAD_BLOCK =
            BLOCKS.registerBlock("lead_block", Block::new, machine());

    /** Molten corium glows like lava and cannot be mined. */
    public static final DeferredBlock<CoriumBlock> CORIUM = BLOCKS.registerBlock("corium", CoriumBlock::new,
            BlockBehaviour.Properties.of().strength(-1f, 3600000f).lightLevel(s -> 15));
    /** Cooled slag: very hard, but it can be dug out (unlike bedrock). */
    public static final DeferredBlock<Block> COOLED_CORIUM = BLOCKS.registerBlock("cooled_corium", Block::new,
            BlockBehaviour.Properties.of().strength(30f, 1200f).requiresCorrectToolForDrops());

    // The liquids that buckets place, named after their fluids.
    public static final DeferredBlock<LiquidBlock> PRIMARY_COOLANT_COLD = liquid("primary_coolant_cold", ModFluids.PRIMARY_COOLANT_COLD);
    /**
     * Each of these passes the fluid holder, not the fluid, so no fluid is resolved while this
     * class loads.
     */
    public static final DeferredBlock<LiquidBlock> PRIMARY_COOLANT_HOT = liquid("primary_coolant_hot", ModFluids.PRIMARY_COOLANT_HOT);
    /**
     * Its name matches the uranyl_nitrate fluid, which finds this block by that id.
     */
    public static final DeferredBlock<LiquidBlock> URANYL_NITRATE = liquid("uranyl_nitrate", ModFluids.URANYL_NITRATE);
    /**
     * The id must stay equal to the fluid's name.
     */
    public static final DeferredBlock<LiquidBlock> ENRICHED_URANYL_NITRATE = liquid("enriched_uranyl_nitrate", ModFluids.ENRICHED_URANYL_NITRATE);
    /**
     * The id must stay equal to the fluid's name.
     */
    public static final DeferredBlock<LiquidBlock> SPENT_FUEL_SOLUTION = liquid("spent_fuel_solution", ModFluids.SPENT_FUEL_SOLUTION);

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModBlocks() {}

    /**
     * The block id is the fluid's name, which is the id ModFluids looks up for its block; renaming
     * only one of them breaks that lookup. fluid.get() runs only when the factory builds the
     * block, and the properties are a full copy of water's.
     */
    private static DeferredBlock<LiquidBlock> liquid(String name, Supplier<? extends FlowingFluid> fluid) {
        return BLOCKS.registerBlock(name, p -> new LiquidBlock(fluid.get(), p), BlockBehaviour.Properties.ofFullCopy(Blocks.WATER));
    }
}
