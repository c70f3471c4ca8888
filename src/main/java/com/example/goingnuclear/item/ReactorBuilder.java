/*
 * Builds a reactor complex as an animation driven by server ticks. start queues a job with a fresh
 * block plan, and onServerTick advances every queued job once per tick until tick reports it
 * finished. Each job runs in phases: 30 ticks of blueprint outlines, one tick that clears the site
 * to air, an 8-tick pause, one plan step on every ninth tick, then a wait for the controller to
 * assemble before the controller and steam generator are filled.
 */
package com.example.goingnuclear.item;

import com.example.goingnuclear.machine.SteamGeneratorBlockEntity;
import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import com.example.goingnuclear.reactor.ReactorPortBlock;
import com.example.goingnuclear.reactor.ReactorPortKind;
import com.example.goingnuclear.registry.ModBlocks;
import com.example.goingnuclear.registry.ModFluids;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.joml.Vector3f;

/**
 * สร้างเครื่องปฏิกรณ์ทีละ layer แบบอนิเมชัน แล้วเติม coldBuffer, เชื้อเพลิง และน้ำป้อนให้
 * ต้องเรียก {@link #onServerTick} ทุก tick ของเซิร์ฟเวอร์
 */
public final class ReactorBuilder {
    /**
     * One block to set, with coordinates relative to the job origin.
     */
    private record Place(int x, int y, int z, BlockState state) {}

    /**
     * A batch placed in one tick; key picks the message suffix, and index is shown to the player
     * and also sets the ring height and sound pitch.
     */
    private record Step(String key, int index, List<Place> blocks) {}

    /**
     * Progress of one build. waitTicks is reused: first as the 8-tick countdown after clearing,
     * later as the count of ticks spent waiting for the controller.
     */
    private static final class Job {
        final ServerLevel level;
        final BlockPos origin;
        final boolean hot;
        final UUID player;
        final List<Step> steps;
        int tick;
        int stepIndex;
        int waitTicks;
        boolean cleared;

        Job(ServerLevel level, BlockPos origin, boolean hot, UUID player, List<Step> steps) {
            this.level = level;
            this.origin = origin;
            this.hot = hot;
            this.player = player;
            this.steps = steps;
        }
    }

    /**
     * Shared queue appended by start and drained by onServerTick; several jobs can run at once,
     * each advancing independently.
     */
    private static final List<Job> JOBS = new ArrayList<>();
    private static final DustParticleOptions BLUE = new DustParticleOptions(new Vector3f(0.25F, 0.70F, 1.0F), 1.2F);
    private ReactorBuilder() {}

    public static void start(ServerLevel level, BlockPos origin, ServerPlayer player, boolean hot) {
        // The player is kept as a UUID, so messages reach them only while they are online.
        JOBS.add(new Job(level, origin, hot, player == null ? null : player.getUUID(), plan()));
    }

    private static Block create(String name) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("create", name));
    }

    /**
     * Returns the state unchanged when the block has no property of that name or the value does
     * not parse, so the shaft and turbine still place without an axis.
     */
    private static BlockState with(BlockState state, String name, String value) {
        Property<?> p = state.getBlock().getStateDefinition().getProperty(name);
        return p == null ? state : set(state, p, value);
    }

    /**
     * Generic so the property's value type is captured for setValue.
     */
    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> p, String value) {
        return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }

    private static BlockState nozzle(ReactorPortKind kind) {
        return ModBlocks.REACTOR_NOZZLE.get().defaultBlockState().setValue(ReactorPortBlock.MODE, kind);
    }

    /**
     * Returns eight steps: six reactor layers (index 1 to 6, for y 0 to 5) in a 5x5x6 box, then
     * the exchanger (7) and the turbine line (8) on the +x side.
     */
    private static List<Step> plan() {
        BlockState casing = ModBlocks.REACTOR_CASING.get().defaultBlockState(),
                glass = ModBlocks.REACTOR_GLASS.get().defaultBlockState(),
                fuel = ModBlocks.FUEL_CHANNEL.get().defaultBlockState(),
                rod = ModBlocks.CONTROL_ROD.get().defaultBlockState(),
                graphite = ModBlocks.GRAPHITE_MODERATOR.get().defaultBlockState();
        List<Step> steps = new ArrayList<>();
        for (int y = 0; y <= 5; y++) {
            // Keyed by packed position so a later put replaces the block at that spot but keeps
            // its first insertion order; for example the casing at (2,0,2) becomes the waste
            // nozzle.
            Map<Long, Place> layer = new LinkedHashMap<>();
            for (int x = 0; x <= 4; x++)
                for (int z = 0; z <= 4; z++)
                    if (x == 0 || x == 4 || y == 0 || y == 5 || z == 0 || z == 4)
                        layer.put(key(x, y, z), new Place(x, y, z, casing));
            int[][] plus = {{2, 2}, {1, 2}, {3, 2}, {2, 1}, {2, 3}};
            for (int[] c : plus) {
                if (y >= 1 && y <= 3) layer.put(key(c[0], y, c[1]), new Place(c[0], y, c[1], fuel));
                if (y == 4) layer.put(key(c[0], y, c[1]), new Place(c[0], y, c[1], rod));
            }
            // Graphite takes the four interior corners, so layers at y 1 and 2 fill all nine
            // interior cells (16 + 5 + 4 = 25 blocks).
            if (y == 1 || y == 2)
                for (int[] c : new int[][]{{1, 1}, {3, 1}, {1, 3}, {3, 3}})
                    layer.put(key(c[0], y, c[1]), new Place(c[0], y, c[1], graphite));
            if (y == 2 || y == 3)
                for (int x = 2; x <= 3; x++) layer.put(key(x, y, 4), new Place(x, y, 4, glass));
            if (y == 2) layer.put(key(1, 2, 4), new Place(1, 2, 4, ModBlocks.REACTOR_CONTROLLER.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.SOUTH)));
            if (y == 0) layer.put(key(2, 0, 2), new Place(2, 0, 2, nozzle(ReactorPortKind.WASTE)));
            if (y == 5) {
                layer.put(key(1, 5, 2), new Place(1, 5, 2, nozzle(ReactorPortKind.FUEL)));
                layer.put(key(3, 5, 2), new Place(3, 5, 2, nozzle(ReactorPortKind.RELIEF)));
            }
            if (y == 3) {
                layer.put(key(4, 3, 1), new Place(4, 3, 1, nozzle(ReactorPortKind.HOT_LEG)));
                layer.put(key(4, 3, 2), new Place(4, 3, 2, nozzle(ReactorPortKind.COLD_LEG)));
            }
            steps.add(new Step("layer", y + 1, new ArrayList<>(layer.values())));
        }
        List<Place> exchanger = new ArrayList<>();
        // Two iron columns at x 5 raise the steam generator and tank to y 3, level with the hot
        // and cold leg nozzles at x 4.
        BlockState pillar = create("industrial_iron_block").defaultBlockState();
        for (int y = 0; y <= 2; y++) {
            exchanger.add(new Place(5, y, 1, pillar));
            exchanger.add(new Place(5, y, 2, pillar));
        }
        exchanger.add(new Place(5, 3, 1, ModBlocks.STEAM_GENERATOR.get().defaultBlockState()));
        exchanger.add(new Place(5, 3, 2, create("fluid_tank").defaultBlockState()));
        steps.add(new Step("exchanger", 7, exchanger));
        List<Place> turbine = new ArrayList<>();
        turbine.add(new Place(6, 3, 1, with(ModBlocks.STEAM_TURBINE.get().defaultBlockState(), "axis", "z")));
        BlockState shaft = with(create("shaft").defaultBlockState(), "axis", "z");
        // Shafts at z -1, 0, 2 and 3 run along z through the turbine at z 1.
        for (int z : new int[]{-1, 0, 2, 3}) turbine.add(new Place(6, 3, z, shaft));
        steps.add(new Step("turbine", 8, turbine));
        return steps;
    }

    /**
     * With the small non-negative coordinates used here the shifted fields never overlap, so each
     * position gets its own key.
     */
    private static long key(int x, int y, int z) {
        return ((long) x << 40) ^ ((long) y << 20) ^ z;
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (JOBS.isEmpty()) return;
        Iterator<Job> it = JOBS.iterator();
        while (it.hasNext()) if (tick(it.next())) it.remove();
    }

    /**
     * Shown on the action bar; skipped when the job has no player or the player is offline.
     */
    private static void message(Job j, String key, Object... args) {
        if (j.player == null) return;
        ServerPlayer p = j.level.getServer().getPlayerList().getPlayer(j.player);
        if (p != null) p.displayClientMessage(Component.translatable(key, args), true);
    }

    /**
     * Advances one job by one tick and returns true once it is finished.
     */
    private static boolean tick(Job j) {
        ServerLevel level = j.level;
        BlockPos o = j.origin;
        j.tick++;
        // Ticks 1 to 30 only preview: even ticks outline the reactor box, every fourth tick the
        // exchanger and turbine box.
        if (j.tick <= 30) {
            if (j.tick == 1) {
                level.playSound(null, o, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.2F, 1.2F);
                message(j, "item.goingnuclear.reactor_creator.blueprint");
            }
            if (j.tick % 2 == 0) frame(level, o, 0, 0, 0, 4, 5, 4);
            if (j.tick % 4 == 0) frame(level, o, 5, 0, 0, 7, 3, 2);
            return false;
        }
        // Tick 31 turns every non-air block in x -1..8, y 0..7, z -1..5 (560 positions) into air,
        // covering every planned position including the shaft ends at z -1 and 3.
        if (!j.cleared) {
            for (int x = -1; x <= 8; x++)
                for (int y = 0; y <= 7; y++)
                    for (int z = -1; z <= 5; z++) {
                        BlockPos p = o.offset(x, y, z);
                        if (!level.getBlockState(p).isAir()) {
                            level.sendParticles(ParticleTypes.POOF, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                                    2, 0.2, 0.2, 0.2, 0.02);
                            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
            level.playSound(null, o.offset(2, 2, 2), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.6F, 1.6F);
            j.cleared = true;
            j.waitTicks = 8;
            return false;
        }
        // The pause applies only before the first step; waitTicks is 0 again once it ends and is
        // reused below.
        if (j.stepIndex == 0 && j.waitTicks > 0) {
            j.waitTicks--;
            return false;
        }
        if (j.stepIndex < j.steps.size()) {
            // With the pause ending on tick 39, steps land on ticks 45, 54 and so on, the eighth
            // on tick 108.
            if (j.tick % 9 != 0) return false;
            Step st = j.steps.get(j.stepIndex++);
            for (Place p : st.blocks()) {
                BlockPos pos = o.offset(p.x(), p.y(), p.z());
                level.setBlock(pos, p.state(), Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        3, 0.35, 0.35, 0.35, 0.1);
            }
            // Layer steps use their own height (index 1 gives y 0); the exchanger and turbine use
            // y 3.
            int y = st.index() <= 6 ? st.index() - 1 : 3;
            // 24 points at 15-degree steps make a circle of radius 2.6 around the reactor's centre
            // column.
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * i / 12;
                level.sendParticles(ParticleTypes.END_ROD, o.getX() + 2.5 + Math.cos(angle) * 2.6, o.getY() + y + 1.05,
                        o.getZ() + 2.5 + Math.sin(angle) * 2.6, 1, 0, 0.02, 0, 0);
            }
            // Pitch rises with the step: 0.86 for index 1, 1.28 for index 8.
            level.playSound(null, o.offset(2, y, 2), SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 1.0F, 0.8F + 0.06F * st.index());
            level.playSound(null, o.offset(2, y, 2), SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 0.5F, 1.4F);
            message(j, "item.goingnuclear.reactor_creator.step." + st.key(), st.index());
            return false;
        }
        BlockPos controllerPos = o.offset(1, 2, 4);
        // Without a controller block entity the job skips the wait and fill and finishes at once.
        if (level.getBlockEntity(controllerPos) instanceof ReactorControllerBlockEntity c) {
            // A scan is requested every waiting tick; after 400 ticks the job finishes without
            // filling the reactor.
            c.requestScan();
            j.waitTicks++;
            if (c.isAssembled() || j.waitTicks >= 400) {
                if (c.isAssembled()) {
                    c.coldBuffer.fill(new FluidStack(Fluids.WATER, 6_000), IFluidHandler.FluidAction.EXECUTE);
                    c.fuel.fill(new FluidStack(ModFluids.ENRICHED_URANYL_NITRATE.get(), 4_000), IFluidHandler.FluidAction.EXECUTE);
                    c.onFuelAdded(4_000, 4.0F);
                    if (j.hot) {
                        c.fillVessel();
                        c.startHot(0.35D);
                    }
                    c.setChanged();
                }
            } else return false;
        }
        // Feedwater is added whenever the steam generator exists, even after a timeout.
        if (level.getBlockEntity(o.offset(5, 3, 1)) instanceof SteamGeneratorBlockEntity sg) sg.fillFeedwater(6_000);
        level.sendParticles(ParticleTypes.FLASH, o.getX() + 2.5, o.getY() + 3.0, o.getZ() + 2.5, 1, 0, 0, 0, 0);
        for (int i = 0; i < 48; i++) {
            double angle = Math.PI * i / 24;
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, o.getX() + 2.5 + Math.cos(angle) * 3.2, o.getY() + 3.0,
                    o.getZ() + 2.5 + Math.sin(angle) * 3.2, 2, 0.05, 0.4, 0.05, 0.3);
        }
        level.playSound(null, o.offset(2, 3, 2), SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.5F, 1.0F);
        level.playSound(null, o.offset(2, 3, 2), SoundEvents.FIREWORK_ROCKET_TWINKLE, SoundSource.BLOCKS, 1.2F, 0.7F);
        message(j, j.hot ? "item.goingnuclear.reactor_creator.built_hot" : "item.goingnuclear.reactor_creator.built");
        return true;
    }

    /**
     * Outlines the box from (x0,y0,z0) to (x1+1,y1+1,z1+1) so it spans whole blocks; each of 13
     * samples puts one particle on each of the 12 edges, 156 per call.
     */
    private static void frame(ServerLevel level, BlockPos o, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int i = 0; i <= 12; i++) {
            double t = i / 12.0;
            double x = o.getX() + x0 + (x1 - x0 + 1) * t;
            double y = o.getY() + y0 + (y1 - y0 + 1) * t;
            double z = o.getZ() + z0 + (z1 - z0 + 1) * t;
            for (int cy : new int[]{y0, y1 + 1})
                for (int cz : new int[]{z0, z1 + 1})
                    level.sendParticles(BLUE, x, o.getY() + cy, o.getZ() + cz, 1, 0, 0, 0, 0);
            for (int cx : new int[]{x0, x1 + 1})
                for (int cz : new int[]{z0, z1 + 1})
                    level.sendParticles(BLUE, o.getX() + cx, y, o.getZ() + cz, 1, 0, 0, 0, 0);
            for (int cx : new int[]{x0, x1 + 1})
                for (int cy : new int[]{y0, y1 + 1})
                    level.sendParticles(BLUE, o.getX() + cx, o.getY() + cy, z, 1, 0, 0, 0, 0);
        }
    }
}
