/*
 * Registers the block-entity types. Each one ties an entity constructor to the one block from
 * ModBlocks that may carry it. Each block is fetched inside its lambda, so the block holder is
 * resolved only when this registry fills, not at class load. The null passed to build means no
 * data-fixer type is attached.
 */
package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.desk.ControlDeskBlockEntity;
import com.example.goingnuclear.machine.DryCaskBlockEntity;
import com.example.goingnuclear.machine.GasCentrifugeBlockEntity;
import com.example.goingnuclear.machine.SpentFuelPoolBlockEntity;
import com.example.goingnuclear.machine.SteamGeneratorBlockEntity;
import com.example.goingnuclear.machine.SteamTurbineBlockEntity;
import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import com.example.goingnuclear.reactor.ReactorPortBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Each type lists exactly one valid block, so a block entity of that type belongs only on that
 * block.
 */
public final class ModBlockEntities {
    /**
     * Entries come into being only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, GoingNuclear.MODID);

    /**
     * The control desk's entity; ModMenus builds the desk's menu from the position of this block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControlDeskBlockEntity>> CONTROL_DESK =
            BLOCK_ENTITIES.register("control_desk", () -> BlockEntityType.Builder.of(
                    ControlDeskBlockEntity::new, ModBlocks.CONTROL_DESK.get()).build(null));
    /**
     * The reactor controller entity, bound to the controller block and to no other reactor part.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ReactorControllerBlockEntity>> REACTOR_CONTROLLER =
            BLOCK_ENTITIES.register("reactor_controller", () -> BlockEntityType.Builder.of(
                    ReactorControllerBlockEntity::new, ModBlocks.REACTOR_CONTROLLER.get()).build(null));
    /** The entity of the reactor nozzle block. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ReactorPortBlockEntity>> REACTOR_PORT =
            BLOCK_ENTITIES.register("reactor_port", () -> BlockEntityType.Builder.of(
                    ReactorPortBlockEntity::new, ModBlocks.REACTOR_NOZZLE.get()).build(null));
    /**
     * The steam generator block is a generic MachineBlock that is handed this holder and a server
     * tick method, so changing this type changes which entity that block creates.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamGeneratorBlockEntity>> STEAM_GENERATOR =
            BLOCK_ENTITIES.register("steam_generator", () -> BlockEntityType.Builder.of(
                    SteamGeneratorBlockEntity::new, ModBlocks.STEAM_GENERATOR.get()).build(null));
    /**
     * The turbine entity, bound to the turbine's own block class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteamTurbineBlockEntity>> STEAM_TURBINE =
            BLOCK_ENTITIES.register("steam_turbine", () -> BlockEntityType.Builder.of(
                    SteamTurbineBlockEntity::new, ModBlocks.STEAM_TURBINE.get()).build(null));
    /**
     * The gas centrifuge entity, bound to GasCentrifugeBlock.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasCentrifugeBlockEntity>> GAS_CENTRIFUGE =
            BLOCK_ENTITIES.register("gas_centrifuge", () -> BlockEntityType.Builder.of(
                    GasCentrifugeBlockEntity::new, ModBlocks.GAS_CENTRIFUGE.get()).build(null));
    /**
     * Paired with the generic MachineBlock registered as spent_fuel_pool, which ticks it through
     * SpentFuelPoolBlockEntity.serverTick.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpentFuelPoolBlockEntity>> SPENT_FUEL_POOL =
            BLOCK_ENTITIES.register("spent_fuel_pool", () -> BlockEntityType.Builder.of(
                    SpentFuelPoolBlockEntity::new, ModBlocks.SPENT_FUEL_POOL.get()).build(null));
    /**
     * The dry cask's MachineBlock passes no ticker, so this entity is only stored and never
     * stepped through its block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DryCaskBlockEntity>> DRY_CASK =
            BLOCK_ENTITIES.register("dry_cask", () -> BlockEntityType.Builder.of(
                    DryCaskBlockEntity::new, ModBlocks.DRY_CASK.get()).build(null));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModBlockEntities() {}
}
