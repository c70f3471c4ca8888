/*
 * Runs one multiblock reactor on the server. A flood-fill scan on every tick where the timer is 1
 * mod 40 checks the structure and caches its counts, bounding box, ports and interior cells. On
 * every fifth tick a numerical step advances either the built-in lumped model or a PlantSim,
 * chosen by Config.USE_NEW_MODEL. Both paths write the same fields (flux, temperature, pressure,
 * decay heat, xenon), and shared code then turns them into fuel burn, venting, rupture, hydrogen
 * blasts, containment pressure, radiation and meltdown. Controls change the insertion, scram, pump
 * and valve flags, and changed() saves and pushes the full NBT to the client through getUpdateTag.
 */
package com.example.goingnuclear.reactor;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.hazard.Blasts;
import com.example.goingnuclear.hazard.Containment;
import com.example.goingnuclear.hazard.Contamination;
import com.example.goingnuclear.hazard.CoriumBlock;
import com.example.goingnuclear.hazard.ReactorExplosion;
import com.example.goingnuclear.radiation.RadiationHandler;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModBlocks;
import com.example.goingnuclear.registry.ModFluids;
import com.example.goingnuclear.sim.engine.PlantConfig;
import com.example.goingnuclear.sim.engine.PlantSim;
import com.example.goingnuclear.sim.engine.PlantSnapshot;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Controller of a multiblock pressurized reactor: one controller per assembled structure.
 * It scans the structure, runs either a lumped point-kinetics model or the plant simulation,
 * and handles the relief valve, containment, hydrogen, vessel rupture and meltdown. All of
 * its state is saved with the block entity.
 */
public class ReactorControllerBlockEntity extends BlockEntity implements IHaveGoggleInformation {
    /**
     * Limits that scan() enforces: each side of the bounding box must be from MIN_SIZE to MAX_SIZE
     * blocks long. The flood fill stops once more than MAX_PARTS positions have been seen, and
     * that case is reported as too_big.
     */
    public static final int MIN_SIZE = 3;
    public static final int MAX_SIZE = 15;
    public static final int MAX_PARTS = 4000;

    /**
     * Temperatures are in degrees Celsius, as the tooltip's "C" and the plant's 273.15 offset
     * show. The lumped model clamps to AMBIENT, and both a dead shell and a melted core go back to
     * it.
     */
    public static final float AMBIENT = 20f;
    /**
     * In the lumped energy balance, coolant removes heat only in proportion to how far the core is
     * above this inlet temperature. At or below it, heatOut is zero.
     */
    public static final float COOLANT_INLET_TEMPERATURE = 330f;
    /**
     * From this core temperature the pump's output becomes hot primary coolant. At 100 degrees
     * above it, the display water shows bubbles.
     */
    public static final float HOT_LEG_TEMPERATURE = 150f;
    /**
     * Above SCRAM_TEMPERATURE an automatic scram trips, but only if Config.AUTO_SCRAM is set.
     * Reaching MELTDOWN_TEMPERATURE calls meltdown() at the end of the step.
     */
    public static final float SCRAM_TEMPERATURE = 1000f;
    public static final float MELTDOWN_TEMPERATURE = 1800f;
    /**
     * Pressures are in bar. In the lumped model a full vessel at 820 C gives 1 + 155 × (800 / 800)
     * × 1 = 156 bar. The valve thresholds then leave a 25-bar band between opening and closing.
     */
    public static final float NOMINAL_PRESSURE = 155f;
    public static final float VALVE_OPEN_PRESSURE = 175f;
    public static final float VALVE_CLOSE_PRESSURE = 150f;
    /** Automatic scram trips above this; at {@link #RUPTURE_PRESSURE} the vessel ruptures. */
    public static final float SCRAM_PRESSURE = 185f;
    /**
     * Once pressure reaches this value at the end of a step, primaryBreak() runs in that step.
     * With a full vessel the lumped model gets there at about 1021 C, and it passes the scram
     * pressure at about 970 C.
     */
    public static final float RUPTURE_PRESSURE = 195f;
    /**
     * Tank capacities are in millibuckets.
     */
    public static final int FUEL_CAPACITY = 4000;
    public static final int WASTE_CAPACITY = 4000;
    public static final int BUFFER_CAPACITY = 8000;

    /**
     * tick() returns early unless the timer is a multiple of STEP. At 20 ticks per second that
     * gives four model steps per second, so each step's 0.25 s matches DT.
     */
    private static final int STEP = 5; // server ticks per numerical step
    private static final float DT = 0.25f;

    // Neutronics tuning.
    private static final float HEAT_PER_POWER = 1.5f;
    private static final float BETA = 0.0065f;
    private static final float LAMBDA_DELAYED = 0.08f;
    /**
     * In the prompt branch, excess reactivity is divided by this value. For example, rho = BETA +
     * 0.001 gives a growth of 1 per unit time, and growth is capped at 25.
     */
    private static final float PROMPT_GENERATION_TIME = 0.001f;
    /**
     * Rate constants for the lumped iodine–xenon chain at the end of the neutronics block. The
     * plant path scales its xenon by XENON_EQUILIBRIUM, so xenon / XENON_EQUILIBRIUM means the
     * same thing in both models.
     */
    private static final float LAMBDA_IODINE = 0.0035f;
    private static final float LAMBDA_XENON = 0.0025f;
    private static final float XENON_BURN = 0.0060f;
    private static final float XENON_DIRECT = 0.00012f;
    // Equilibrium xenon at unit flux: (XENON_DIRECT + LAMBDA_IODINE) / (LAMBDA_XENON + XENON_BURN).
    private static final float XENON_EQUILIBRIUM = 0.42588234f;

    // The in-block tanks.
    public final FluidTank coldBuffer =
            new FluidTank(BUFFER_CAPACITY, s -> s.getFluid() == ModFluids.PRIMARY_COOLANT_COLD.get() || s.getFluid() == Fluids.WATER);
    /**
     * Receives the pump's output. When the core crosses HOT_LEG_TEMPERATURE, tick() relabels the
     * whole stored volume, so the tank holds only one kind of coolant.
     */
    public final FluidTank outBuffer =
            new FluidTank(BUFFER_CAPACITY, s -> s.getFluid() == ModFluids.PRIMARY_COOLANT_HOT.get() || s.getFluid() == ModFluids.PRIMARY_COOLANT_COLD.get());
    /**
     * Burnup drains whole millibuckets from this tank into waste. onFuelAdded reads the fill level
     * after the addition, so call it once the new fuel is already in the tank.
     */
    public final FluidTank fuel =
            new FluidTank(FUEL_CAPACITY, s -> s.getFluid() == ModFluids.ENRICHED_URANYL_NITRATE.get());
    /**
     * The relief valve adds three millibuckets of steam here for each millibucket of coolant it
     * vents.
     */
    public final FluidTank steam =
            new FluidTank(BUFFER_CAPACITY, s -> s.getFluid() == ModFluids.STEAM.get());
    public final FluidTank waste =
            new FluidTank(WASTE_CAPACITY, s -> s.getFluid() == ModFluids.SPENT_FUEL_SOLUTION.get());

    // Scan results.
    private boolean assembled;
    /**
     * problem holds a translation key and is empty while assembled. problemArg fills its
     * placeholder with coordinates or box dimensions.
     */
    private String problem = "reactor.goingnuclear.problem.not_scanned";
    private String problemArg = "";
    /**
     * Counts from the last scan. The models divide by max(1, channelCount), so a zero count does
     * not divide by zero.
     */
    private int channelCount;
    private int rodCount;
    private int graphite;
    private int valves;
    /**
     * Coolant in the vessel, in millibuckets. The capacity is 1000 per interior water cell, with a
     * minimum of 1000.
     */
    private int vesselCoolant;
    private int vesselCapacity = 1000;

    // Simulation state.
    private float flux = 1e-6f;
    /**
     * In the lumped model, kEff is the product of the factors in tick(). In the plant model it is
     * derived from reactivity in dollars.
     */
    private float kEff;
    private float iodine;
    private float xenon;
    /**
     * enrichment is a mass-weighted average kept by onFuelAdded. poison grows with burnup up to
     * 0.12 and is diluted by fresh fuel.
     */
    private float enrichment;
    private float poison;
    private float temperature = AMBIENT;
    /**
     * decayHeat is in the same units as power(). It feeds heat input and radiation after the chain
     * reaction stops.
     */
    private float decayHeat;
    private float pressure = 1f;
    /**
     * flowRate is only a smoothed readout. The models use the raw per-step flow.
     */
    private float flowRate;
    /** The plant simulation, built lazily. */
    private PlantSim plant;
    /**
     * Scram state at the previous plant step, so resetTrip is sent only on the step a scram
     * clears.
     */
    private boolean lastScram;

    private static final int DATA_VERSION = 2;

    /**
     * Rod insertion in percent, where 100 is fully in. It is forced to 100 while scram is set.
     */
    private int insertion = 100;
    private boolean scram;
    private boolean valveOpen;
    /** The primary pump. */
    private boolean pumpOn = true;
    /** The relief valve is held open by hand. */
    private boolean manualValve;
    /**
     * Steps left on a stuck-open valve from randomIncident. When the count reaches zero,
     * manualValve is cleared.
     */
    private int valveBurst;
    /**
     * 0 means no blast yet. 1 means the first uncontained steam or hydrogen blast has happened,
     * which limits uncontained blasts to one. A meltdown explosion sets it to 2.
     */
    private int blastCount;
    /**
     * hydrogen ignites above 60. hydrogenMade stores the plant's cumulative hydrogen percentage at
     * the last step.
     */
    private float hydrogen;
    private float hydrogenMade;
    /**
     * Fuel damage runs from 0 to 100, and 100 forces meltdown() at the end of the step.
     */
    private float fuelDamage;
    private boolean containmentSealed;
    /**
     * -1 marks "no sealed containment", and the snapshot reports the same value.
     */
    private float containmentPressure = -1f;
    /**
     * Volume from the last Containment.scan. A larger volume makes the same steam raise the
     * pressure less.
     */
    private int containmentVolume;
    private float radiation;
    /**
     * The glow state last applied, so setChannelGlow edits blocks only when it changes.
     */
    private boolean glowing;
    /**
     * Saved under the key "HadSteam". It makes the first-criticality award happen once per block
     * entity.
     */
    private boolean wentCritical;
    /** The core is prompt critical (edge detector for the alarm). */
    private boolean excursion;
    /**
     * Fractional millibuckets of burnt fuel not yet drained from the tank.
     */
    private float fuelBurn;
    /**
     * Counts down each tick from 600 after a meltdown. getState reports MELTDOWN while it is
     * positive.
     */
    private int meltdownTicks;
    /**
     * Server tick counter that drives all cadences: scan at 1 mod 40, model steps at 0 mod 5, and
     * inside steps the containment scan at 5 mod 200, water blocks every 20 ticks and client sync
     * every 10.
     */
    private int timer;

    /**
     * Bounding box from the last scan. Containment scans, hydrogen blasts and corium placement use
     * it.
     */
    private BlockPos boxMin = BlockPos.ZERO;
    private BlockPos boxMax = BlockPos.ZERO;
    private List<BlockPos> lastChannels = List.of();
    private List<BlockPos> lastPorts = List.of();
    /** Interior positions, sorted bottom-up, that are filled with water blocks to show the
     *  vessel level. */
    private List<BlockPos> interiorAir = List.of();

    public ReactorControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_CONTROLLER.get(), pos, state);
    }

    // -------------------------------------------------------------------------------- queries

    public boolean isAssembled() { return assembled; }
    public float getTemperature() { return temperature; }
    public float getRadiation() { return radiation; }
    public int getInsertion() { return insertion; }
    public boolean isScrammed() { return scram; }
    /** The relief valve is open. */
    public boolean isVenting() { return valveOpen; }

    private float powerFraction() {
        return flux;
    }

    /** Power = flux x channels. */
    private float power() {
        // Example: flux 0.5 with 12 channels gives 6. With no channels, one channel is assumed.
        return flux * Math.max(1, channelCount);
    }

    /**
     * Checks run in priority order and the first match wins. MELTDOWN outranks the unassembled
     * case, which meltdown() sets. Example: flux 0.05 at 300 C with normal pressure reads
     * CRITICAL, because POWER needs flux above 0.1.
     */
    public ReactorState getState() {
        if (meltdownTicks > 0) return ReactorState.MELTDOWN;
        if (!assembled) return ReactorState.COLD;
        if (fuelDamage > 5f) return ReactorState.FUEL_DAMAGE;
        if (temperature > 800f || pressure > VALVE_OPEN_PRESSURE - 5f) return ReactorState.OVERHEATED;
        if (flux > 0.1f && temperature >= 250f) return ReactorState.POWER;
        if (flux > 1e-3f) return ReactorState.CRITICAL;
        if (temperature > AMBIENT + 60f) return ReactorState.HEATING;
        return ReactorState.COLD;
    }

    /**
     * Positional record. Xenon is given relative to equilibrium, and containment pressure is -1
     * unless sealed.
     */
    public ReactorSnapshot snapshot() {
        return new ReactorSnapshot(true, assembled, getState(), scram, valveOpen,
                temperature, pressure, power(), decayHeat, xenon / XENON_EQUILIBRIUM, radiation,
                insertion, fuel.getFluidAmount(), fuel.getCapacity(), vesselCoolant, vesselCapacity,
                waste.getFluidAmount(), waste.getCapacity(), kEff, flux, enrichment, poison,
                flowRate, containmentSealed ? containmentPressure : -1f, hydrogen, fuelDamage,
                channelCount, rodCount, graphite, pumpOn, manualValve, extNumbers());
    }

    /** Extended readout values from the plant simulation (all zero without one). */
    private float[] extNumbers() {
        // Eighteen slots. Index 17 is set to 1 only when a plant exists, so readers can tell a
        // real readout from the all-zero array. A non-finite period becomes 0, other periods are
        // clamped to ±999, minDnbr is capped at 9.99, and leg temperatures are converted from
        // kelvin to Celsius.
        float[] e = new float[18];
        var p = plantSnapshot();
        if (p == null) return e; // no plant simulation yet
        e[0] = (float) p.reactivityDollars();
        e[1] = (float) Math.max(-999, Math.min(999, Double.isFinite(p.periodSeconds()) ? p.periodSeconds() : 0));
        e[2] = (float) p.rodReserveDollars();
        e[3] = (float) p.xenonWorth();
        e[4] = (float) p.boronPpm();
        e[5] = (float) Math.min(9.99, p.minDnbr());
        e[6] = (float) p.voidPercent();
        e[7] = (float) p.axialOffset();
        e[8] = (float) p.thermalPower();
        e[9] = (float) p.sgLevel();
        e[10] = (float) p.steamFlow();
        e[11] = (float) p.electricFraction();
        e[12] = p.tripMask();
        e[13] = p.alarms();
        e[14] = p.inesLevel();
        e[15] = (float) (p.hotLegK() - 273.15);
        e[16] = (float) (p.coldLegK() - 273.15);
        e[17] = 1f; // marker: a new-model readout is present
        return e;
    }

    // --------------------------------------------------------------------------------- controls

    public void changeInsertion(int delta) {
        // Goes through setInsertion, so clamping and the scram rules apply to relative changes
        // too.
        setInsertion(insertion + delta);
    }

    /**
     * Example: with a scram set and no redstone, setInsertion(140) clears the scram and clamps to
     * 100. While redstone is powered, the scram stays and insertion is forced to 100 whatever the
     * request.
     */
    public void setInsertion(int percent) {
        if (scram && !anyRedstonePowered()) scram = false; // a scram clears once redstone is off
        insertion = Math.max(0, Math.min(100, percent));
        if (scram) insertion = 100;
        changed();
    }

    /** Clears the scram unless redstone still holds it, and limits insertion to 60%. */
    public void powerOn() {
        // Pulls the rods out to at most 60% inserted: 100 becomes 60, while 30 stays 30.
        if (anyRedstonePowered()) return; // redstone holds the scram
        scram = false;
        if (insertion > 60) insertion = 60;
        changed();
    }

    /** Fully inserts the rods without tripping a scram. */
    public void powerOff() {
        // scram is left unchanged, so a later setInsertion can withdraw the rods at once.
        insertion = 100;
        changed();
    }

    public void togglePump() {
        pumpOn = !pumpOn;
        changed();
    }

    public void toggleManualValve() {
        manualValve = !manualValve;
        changed();
    }

    /** Trips a manual scram if the reactor is assembled and not already scrammed. */
    public void remoteScram() {
        // On the client, level is not a ServerLevel, so the call does nothing there.
        if (level instanceof ServerLevel sl && assembled && !scram) triggerScram(sl, false);
    }

    /** Fills the vessel with coolant. */
    public void fillVessel() {
        // Sets the level directly; no tank is drained.
        vesselCoolant = vesselCapacity;
        changed();
    }

    /** Rebuilds the plant simulation and starts it at the given power (server side only). */
    public void startHot(double p) {
        // Clearing plant makes plant() rebuild it from the current temperature and rods before
        // startAtPower. The regulating rod position is then copied into insertion, because
        // stepNewModel sets rod targets from insertion on every step. Clearing scram and lastScram
        // means that step sends neither a manual trip nor a reset.
        if (!(level instanceof ServerLevel)) return;
        plant = null; // rebuild fresh
        var m = plant();
        m.startAtPower(p);
        insertion = (int) Math.round(m.core.rodRegulating() * 100);
        scram = false;
        lastScram = false;
        flux = (float) m.core.power();
        temperature = (float) (m.core.meanFuelTemp() - 273.15);
        changed();
    }

    /** The block was edited: rescan on the next tick. */
    public void requestScan() {
        // The next tick raises timer to 1, which matches the 1 mod 40 scan check. This also shifts
        // every later cadence.
        timer = 0;
    }

    @Override
    public void setRemoved() {
        // On the server, removes the display water blocks so they do not stay inside the broken
        // shell.
        if (level != null && level.isClientSide) ReactorEffects.remove(worldPosition);
        Radiation.unregister(this);
        if (level instanceof ServerLevel sl) clearWaterBlocks(sl);
        super.setRemoved();
    }

    @Override
    public void onChunkUnloaded() {
        // Only unregisters. tick() registers again on each step while assembled.
        Radiation.unregister(this);
        super.onChunkUnloaded();
    }

    // ----------------------------------------------------------------------------- server tick

    public static void serverTick(Level level, BlockPos pos, BlockState state, ReactorControllerBlockEntity be) {
        // Forwards to tick, which needs a ServerLevel.
        be.tick((ServerLevel) level);
    }

    private boolean anyRedstonePowered() {
        // True when any neighbour sends a redstone signal to this block.
        return level != null && level.hasNeighborSignal(worldPosition);
    }

    /** Comparator output: core temperature scaled to 0-15. */
    public int comparatorSignal() {
        // Example: 1800 C gives 15, 900 C gives 7.5 rounded to 8, and 20 C gives 0.
        return Math.min(15, Math.round(temperature / MELTDOWN_TEMPERATURE * 15f));
    }

    /**
     * meltdownTicks counts down on every tick, while the model below runs only on every fifth
     * tick.
     */
    private void tick(ServerLevel level) {
        timer++;
        if (meltdownTicks > 0) meltdownTicks--;

        // The scan runs before the step gate, so structure edits take effect within 40 ticks
        // whether or not a step runs.
        if (timer % 40 == 1) scan(level);
        if (timer % STEP != 0) return;

        // Per step, flux halves down to its floor, radiation falls by 2, and temperature closes 5%
        // of its gap to ambient.
        if (!assembled) {
            // A dead shell cools back to ambient.
            Radiation.unregister(this);
            temperature += (AMBIENT - temperature) * 0.05f;
            flux = Math.max(1e-6f, flux * 0.5f);
            radiation = Math.max(0, radiation - 2f);
            pressure = 1f;
            return;
        }

        Radiation.register(this);
        // Decremented once per step, so a burst of 60 lasts 300 ticks.
        if (valveBurst > 0 && --valveBurst == 0) manualValve = false;
        // One chance in 900 per step, only while the core makes power and is not scrammed.
        if (Config.RANDOM_INCIDENTS.get() && flux > 0.05f && !scram && level.random.nextInt(900) == 0) {
            randomIncident(level);
        }
        // Held redstone trips on the first step. The scram then stays until setInsertion or
        // powerOn runs with the signal gone.
        if (anyRedstonePowered() && !scram) triggerScram(level, false);
        if (Config.AUTO_SCRAM.get() && !scram
                && (temperature > SCRAM_TEMPERATURE || pressure > SCRAM_PRESSURE)) {
            triggerScram(level, true);
        }
        // Covers scrams from any source, including a saved scram or one set by meltdown() with
        // meltdown disabled.
        if (scram) insertion = 100;

        // The vessel refills from the cold buffer.
        float coolantFrac = (float) vesselCoolant / Math.max(1, vesselCapacity);
        // Up to 200 mB per step moves from the cold buffer into the vessel. This refill takes its
        // share before the pump draws from the same tank.
        if (vesselCoolant < vesselCapacity && coldBuffer.getFluidAmount() > 0) {
            int moved = Math.min(Math.min(coldBuffer.getFluidAmount(), 200), vesselCapacity - vesselCoolant);
            coldBuffer.drain(moved, IFluidHandler.FluidAction.EXECUTE);
            vesselCoolant += moved;
        }

        // The primary pump runs when switched on and the vessel is full, moving cold coolant
        // into the out buffer; it comes out hot once the core is above the hot-leg temperature.
        int flow = 0;
        // The pump runs only with the vessel at least 99% full; for a capacity of 5000 that means
        // 4950 mB. Flow is at most 100 mB per step and is also limited by the cold buffer and the
        // free space in the out buffer.
        if (pumpOn && vesselCoolant >= vesselCapacity * 0.99f) {
            int outFree = outBuffer.getCapacity() - outBuffer.getFluidAmount();
            flow = Math.min(Math.min(coldBuffer.getFluidAmount(), outFree), 100);
            Fluid outKind = temperature >= HOT_LEG_TEMPERATURE
                    ? ModFluids.PRIMARY_COOLANT_HOT.get() : ModFluids.PRIMARY_COOLANT_COLD.get();
            // A FluidTank refuses to fill with a fluid different from what it holds, so the stored
            // volume is relabelled first and the fill below can succeed.
            if (!outBuffer.isEmpty() && outBuffer.getFluid().getFluid() != outKind) {
                outBuffer.setFluid(new FluidStack(outKind, outBuffer.getFluidAmount()));
            }
            if (flow > 0) {
                coldBuffer.drain(flow, IFluidHandler.FluidAction.EXECUTE);
                outBuffer.fill(new FluidStack(outKind, flow), IFluidHandler.FluidAction.EXECUTE);
            }
        }
        // flow × 4 is millibuckets per second at four steps per second. Example: flow 100 from
        // rest reads 120, then 204, and approaches 400.
        flowRate += (flow * 4f - flowRate) * 0.3f; // smoothed for the readout

        // Recomputed after the refill, so both models see this step's coolant level.
        coolantFrac = (float) vesselCoolant / Math.max(1, vesselCapacity);
        boolean hasFuel = fuel.getFluidAmount() > 0;
        // Never below 1, so the per-channel ratios below are defined even without channels.
        int channels = Math.max(1, channelCount);
        boolean newModel = Config.USE_NEW_MODEL.get();

        // The plant path writes flux, temperature, pressure and kEff itself, so the lumped
        // neutronics and energy blocks are skipped.
        if (newModel) stepNewModel(level, flow, coolantFrac, hasFuel, channels);

        if (!newModel) {
            // --- neutronics ---
            float e = hasFuel ? enrichment : 0f;
            // Example: enrichment 3 gives 0.86 + 0.42 − 0.072 = 1.208. With no fuel, enrichment
            // counts as 0.
            float kInf = 0.86f + 0.14f * e - 0.008f * e * e;
            // The mass factor is full at 150 mB per channel. Example: 4 channels holding 300 mB
            // gives sqrt(0.5) ≈ 0.707.
            float fMass = (float) Math.sqrt(Math.min(1f, fuel.getFluidAmount() / (float) (channels * 150)));
            // Example: 4 channels give 1 − 0.18 / 2 = 0.91, and 16 channels give 0.955.
            float fLeak = 1f - 0.18f / (float) Math.sqrt(channels); // big cores leak less
            float tCool = Math.min(temperature, 650f);
            // Equal to 1 at 300 C, down to the 0.5 floor at 612.5 C and above. Below 300 C it is
            // above 1; at 20 C it is about 1.45.
            float waterDensity = Math.max(0.5f, 1f - 0.0016f * (tCool - 300f));
            // A full vessel at 300 C gives 0.82 + 0.18 = 1.0. Graphite adds 0.01 per block, up to
            // 0.08 at eight blocks.
            float fMod = 0.82f + 0.18f * coolantFrac * waterDensity + Math.min(0.08f, graphite * 0.01f);
            // Rod worth saturates with rod density.
            float rodRatio = rodCount * 4f / channels;
            // Example: 1 rod for 4 channels gives a ratio of 1, so worth = 0.55 × (1 − e^−1.4) ≈
            // 0.414, and full insertion leaves fRod ≈ 0.586.
            float rodWorth = 0.55f * (1f - (float) Math.exp(-1.4f * rodRatio));
            float fRod = 1f - rodWorth * insertion / 100f;
            // Doppler feedback starts at 300 C. At 1300 C the factor is 0.96.
            float fDoppler = 1f - 4e-5f * Math.max(0f, temperature - (AMBIENT + 280f));
            float xenonRel = xenon / XENON_EQUILIBRIUM;
            // Relative xenon is capped at 3, so the worst xenon factor is 0.904.
            float fXenon = 1f - 0.032f * Math.min(3f, xenonRel);
            float fPoison = 1f - poison;

            kEff = hasFuel ? kInf * fMass * fLeak * fMod * fRod * fDoppler * fXenon * fPoison : 0f;
            // Without fuel kEff is 0, so rho is −1 and the negative branch gives the fastest
            // decay, −2.
            float rho = kEff > 0f ? (kEff - 1f) / kEff : -1f;

            float g; // flux growth rate
            // Three regimes. At or above BETA growth is prompt. Between 0 and BETA, rho = 0.001
            // gives 0.08 × 0.001 / 0.0055 ≈ 0.0145, about 0.36% per step. Below 0, rho = −0.01
            // gives −0.5, with a floor of −2 reached at rho ≤ −0.04.
            if (rho >= BETA) {
                g = Math.min(25f, (rho - BETA) / PROMPT_GENERATION_TIME);
                // Edge-triggered, so the chat alarm fires once per prompt-critical excursion, not
                // on every step.
                if (!excursion) {
                    excursion = true;
                    broadcast(level, "reactor.goingnuclear.prompt_critical", ChatFormatting.DARK_RED);
                }
            } else if (rho > 0f) {
                g = LAMBDA_DELAYED * rho / (BETA - rho);
                excursion = false;
            } else {
                g = Math.max(-2f, rho / 0.02f);
                excursion = false;
            }
            // The small added source keeps flux from settling exactly at zero before the clamp to
            // [1e-6, 8].
            flux = (float) (flux * Math.exp(g * DT)) + 5e-7f;
            flux = Math.max(1e-6f, Math.min(8f, flux));
            if (!hasFuel) flux = 1e-6f;

            // wentCritical is saved, so the award happens once even across reloads.
            if (!wentCritical && flux > 0.01f) { // first criticality
                wentCritical = true;
                Radiation.awardNear(level, worldPosition, 24, "critical");
            }

            float pw = power();
            // Holds the larger of the previous value decayed by 0.3% per step and 7% of current
            // power. Example: power 10 leaves 0.7, then 0.698 the next step after power drops.
            decayHeat = Math.max(decayHeat * 0.997f, pw * 0.07f);
            if (decayHeat < 1e-3f) decayHeat = 0f; // a cold core returns to a true zero

            // Iodine relaxes toward flux. Xenon is made directly and from iodine and is removed by
            // decay and by burnout that grows with flux. At flux 1 and iodine 1 the xenon term is
            // zero at XENON_EQUILIBRIUM.
            iodine += LAMBDA_IODINE * (flux - iodine) * DT;
            xenon += (XENON_DIRECT * flux + LAMBDA_IODINE * iodine
                    - (LAMBDA_XENON + XENON_BURN * flux) * xenon) * DT;
            xenon = Math.max(0f, xenon);
        } // end neutronics

        // --- fuel depletion ---
        float power = power();
        if (hasFuel) {
            // Millibuckets burnt per step. Example: power 10 with a lifetime of 1,000,000 ticks
            // gives 0.05 per step, so one mB every 20 steps.
            fuelBurn += power * STEP * 1000f / Config.FUEL_LIFETIME_TICKS.get();
            if (fuelBurn >= 1f) {
                // Only whole millibuckets are drained, and the remainder carries over to the next
                // step.
                int whole = (int) fuelBurn;
                fuelBurn -= whole;
                int before = fuel.getFluidAmount();
                int used = fuel.drain(whole, IFluidHandler.FluidAction.EXECUTE).getAmount();
                waste.fill(new FluidStack(ModFluids.SPENT_FUEL_SOLUTION.get(), used),
                        IFluidHandler.FluidAction.EXECUTE);
                // Burnup lowers the enrichment and builds up fission-product poison.
                enrichment = Math.max(0.2f, enrichment - enrichment * 0.45f * used / Math.max(1, before));
                // Example: 1 mB with 4 channels adds 0.00005, and the total is capped at 0.12.
                poison = Math.min(0.12f, poison + used / (float) (channels * 5000));
            }
        }

        // --- the channels glow while the core makes heat ---
        setChannelGlow(level, hasFuel && flux > 0.001f);

        if (!newModel) {
            // --- energy ---
            float heatIn = (power + decayHeat) * HEAT_PER_POWER;
            // Example: flow 100 with the core at 630 C removes 100 × 0.0005 × 300 = 15 degrees per
            // step. A vessel a quarter full halves that.
            float heatOut = flow * 0.0005f * Math.max(0f, temperature - COOLANT_INLET_TEMPERATURE);
            if (coolantFrac < 0.5f) heatOut *= coolantFrac * 2f; // a part-empty vessel removes less heat
            temperature += heatIn - heatOut;
            // Removes 0.2% of the excess over ambient per step, then clamps at ambient.
            temperature -= (temperature - AMBIENT) * 0.002f; // wall losses
            temperature = Math.max(AMBIENT, temperature);

            // --- pressure follows temperature, scaled by how full the vessel is ---
            float fillFactor = 0.4f + 0.6f * coolantFrac;
            // The temperature factor is capped at 1.35, reached at 1100 C, which gives 210 bar
            // with a full vessel. An empty vessel scales pressure by 0.4.
            pressure = 1f + NOMINAL_PRESSURE * Math.min(1.35f, Math.max(0f, (temperature - AMBIENT) / 800f)) * fillFactor;
        } // end energy + thermal-hydraulics

        updateReliefValve(level);

        // --- escalation: past the rupture pressure the vessel breaks ---
        if (pressure >= RUPTURE_PRESSURE) primaryBreak(level);

        // The check sits inside a step, so it sounds every 60 ticks, once every twelfth step.
        if (temperature > 1200f && timer % 60 == 0) { // audible warning
            level.playSound(null, worldPosition, SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.BLOCKS, 3f, 0.5f);
            level.playSound(null, worldPosition, SoundEvents.ANVIL_LAND,
                    SoundSource.BLOCKS, 1.5f, 0.3f);
            level.sendParticles(ParticleTypes.LARGE_SMOKE,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 2, worldPosition.getZ() + 0.5,
                    8, 1.5, 1.0, 1.5, 0.02);
        }

        // Overheated fuel in a low vessel makes hydrogen and takes damage.
        if (!newModel && temperature > 1100f && coolantFrac < 0.6f) {
            hydrogen += (temperature - 1100f) * 0.02f;
            fuelDamage = Math.min(100f, fuelDamage + (temperature - 1100f) * 0.01f);
        }
        // Above 60 hydrogen, ignition is certain above 1500 C and otherwise has a 1-in-250 chance
        // per step. Config.ACCIDENTS_ENABLED must be set.
        if (hydrogen > 60f && Config.ACCIDENTS_ENABLED.get() && (level.random.nextInt(250) == 0 || temperature > 1500f)) {
            hydrogenExplosion(level);
        }

        updateContainment(level);

        // --- radiation ---
        float targetRad = Math.min(100f, power * 5f + decayHeat * 10f
                + Math.max(0f, temperature - 300f) / 15f + fuelDamage * 0.6f);
        radiation += (targetRad - radiation) * 0.1f;

        // Returns at once, because meltdown() leaves the controller unassembled and syncs by
        // itself.
        if (temperature >= MELTDOWN_TEMPERATURE || fuelDamage >= 100f) {
            meltdown(level);
            return;
        }

        // All three cadences are multiples of STEP, so they fire on step ticks.
        if (timer % 20 == 0) updateWaterBlocks(level);
        if (timer % 40 == 0 && Config.RADIATION_EFFECTS.get()) irradiate(level);
        if (timer % 10 == 0) syncToClient();
        setChanged();
    }

    // ------------------------------------------------------------------------ events & venting

    /** Random incidents: a temperature disturbance, a spurious trip or a stuck-open valve. */
    private void randomIncident(ServerLevel level) {
        // Kinds 0–4 (50%) are a disturbance, 5–7 (30%) a spurious trip, and 8–9 (20%) a stuck
        // valve.
        int kind = level.random.nextInt(10);
        if (kind < 5) {
            // A disturbance: a sudden temperature transient.
            temperature += 90f;
            broadcast(level, "reactor.goingnuclear.incident.disturbance", ChatFormatting.GOLD);
        } else if (kind < 8) {
            broadcast(level, "reactor.goingnuclear.incident.trip", ChatFormatting.RED);
            triggerScram(level, true);
        } else {
            manualValve = true; // the relief valve sticks open for a while
            valveBurst = 60;
            broadcast(level, "reactor.goingnuclear.incident.burst", ChatFormatting.YELLOW);
        }
    }

    // ---------------------------------------------------------------------- the plant simulation

    private PlantSim plant() {
        // Seeded from the block position, so one placement always gets the same seed. The first
        // temperature argument is the current temperature in kelvin; the second is 80 K lower but
        // at least 300 K. The second rod argument is 1 only at 99% insertion or more.
        if (plant == null) {
            var cfg = PlantConfig.standard();
            cfg.timeCompression = Config.TIME_COMPRESSION.get();
            cfg.rodSpeed = Config.ROD_SPEED.get();
            cfg.tripLowFlow = 0.45;
            cfg.seed = worldPosition.asLong();
            plant = new PlantSim(cfg);
            plant.setMode(PlantSim.Mode.DRIVEN);
            double tk = temperature + 273.15;
            plant.core.setTemperaturesInstant(tk, Math.max(300.0, tk - 80.0));
            plant.core.setRodsInstant(insertion / 100.0, insertion >= 99 ? 1.0 : 0.0);
            plant.core.setScram(scram);
        }
        return plant;
    }

    /** Steps the plant simulation from the block's fuel, rods, pump and vessel, and publishes
     *  its results into the block's readings. */
    private void stepNewModel(ServerLevel level, int flow, float coolantFrac, boolean hasFuel, int channels) {
        var m = plant();
        // Live-tunable: the config may change mid-game.
        var cfg = m.cfg;
        cfg.timeCompression = Config.TIME_COMPRESSION.get();
        cfg.rodSpeed = Config.ROD_SPEED.get();
        m.setProtectionEnabled(Config.USE_PROTECTION.get());

        // World rules -> physics inputs. Rod count sets worth via a saturating curve.
        double rodRatio = rodCount * 4.0 / channels;
        // Normalised so that one rod per four channels gives 1 and a worth of 12. Example: 2 rods
        // for 4 channels give 0.939 / 0.753 ≈ 1.25, capped at 1.2, so the worth is 14.4.
        double rodScale = (1.0 - Math.exp(-1.4 * rodRatio)) / (1.0 - Math.exp(-1.4));
        cfg.regulatingRodWorth = 12.0 * Math.min(1.2, Math.max(0.05, rodScale));
        double mass = Math.sqrt(Math.min(1.0, fuel.getFluidAmount() / (double) (channels * 150)));
        // Fuel mass and poison scale the enrichment passed in. Poison at 0.12 multiplies it by
        // 0.64, and the result has a floor of 0.1, which is also used without fuel.
        m.core.setEnrichment(hasFuel ? Math.max(0.1, enrichment * mass * (1.0 - poison * 3.0)) : 0.1);
        // Each graphite block adds 0.15, up to 1.2 at eight blocks.
        m.core.setBonusReactivity(Math.min(1.2, graphite * 0.15));
        m.setRodTargets(insertion / 100.0, insertion >= 99 ? 1.0 : 0.0);
        // manualTrip is sent on every step while scrammed. resetTrip is sent only on the step the
        // scram clears.
        if (scram) m.manualTrip();
        else if (lastScram) m.resetTrip();
        lastScram = scram;

        // Driven thermal-hydraulics from our pump and vessel.
        double outlet = m.core.outletTemp();
        double fill = 0.4 + 0.6 * coolantFrac;
        // Pressure comes from the outlet temperature in kelvin. An outlet of 573 K gives a factor
        // of 1, so 155 bar with a full vessel; at 300 K or below it is 1 bar.
        double p = 1.0 + 154.0 * Math.pow(Math.max(0, Math.min(3.0, (outlet - 300.0) / 273.0)), 2.0) * fill;
        // The pump's 100 mB per step maps to 1.0 here.
        m.setDriven(flow / 100.0, 1.0, coolantFrac, p);

        m.step(DT);

        // Boil-off drains the vessel and pressurizes the containment.
        double boiled = m.boilOffRate() * DT * vesselCapacity;
        if (boiled >= 1.0) {
            vesselCoolant = Math.max(0, vesselCoolant - (int) boiled);
            addContainmentPressure((float) (boiled * 1.7));
        }

        // Alarm on entering prompt criticality.
        var snap = m.snapshot();
        // Same edge trigger as the lumped model, based on the plant's prompt flag.
        boolean wasExcursion = excursion;
        excursion = snap.prompt();
        if (excursion && !wasExcursion) {
            broadcast(level, "reactor.goingnuclear.prompt_critical", ChatFormatting.DARK_RED);
        }

        // Publish the readout.
        flux = (float) Math.max(1e-6, Math.min(8.0, snap.power()));
        if (!hasFuel) flux = 1e-6f;
        // Example: one dollar gives rho 0.0065 and kEff ≈ 1.0065. rho is capped at 0.9, so kEff is
        // at most 10.
        double rho = snap.reactivityDollars() * BETA;
        kEff = hasFuel ? (float) (1.0 / (1.0 - Math.min(0.9, rho))) : 0f;
        iodine = (float) m.core.meanIodine();
        // Scaled so xenon / XENON_EQUILIBRIUM equals the plant's relative mean xenon.
        xenon = (float) (m.core.meanXenon() * XENON_EQUILIBRIUM);
        // The plant's decay heat is per channel, and the field holds the core total.
        decayHeat = (float) (snap.decayHeat() * channels);
        temperature = (float) (snap.meanFuelK() - 273.15);
        // Uses the pressure fed into the step, computed from the outlet temperature before it.
        pressure = (float) p;

        // Hydrogen and fuel damage follow the simulated cladding and melt state.
        // Hydrogen grows by what the cladding made since the last step, so gas that a blast burnt
        // is not read back from the simulation's running total.
        float made = (float) Math.min(100, snap.hydrogenKgTotal() / m.cfg.zirconiumHydrogenKg * 100.0);
        // Example: if the plant total goes from 40% to 45%, 5 is added. The sum is capped at 100.
        hydrogen = Math.min(100f, hydrogen + Math.max(0f, made - hydrogenMade));
        hydrogenMade = made;
        // Fuel damage only rises here. Melt fraction counts three times: 0.2 melted gives 60.
        // Above 0.25 melt the value jumps to 100, and the end of the step then calls meltdown().
        fuelDamage = Math.max(fuelDamage, (float) (Math.max(snap.claddingDamage(),
                snap.meltFraction() * 3.0) * 100.0));
        if (snap.meltFraction() > 0.25) fuelDamage = 100f;

        // The protection system trips the shutdown on its own.
        if (snap.tripped() && !scram && Config.USE_PROTECTION.get()) {
            triggerScram(level, true);
        }

        if (!wentCritical && flux > 0.01f) {
            wentCritical = true;
            Radiation.awardNear(level, worldPosition, 24, "critical");
        }
    }

    /** The current plant simulation readings, or null when there is no simulation. */
    public PlantSnapshot plantSnapshot() {
        // Returns null until plant() has built a simulation; this call never builds one. Each call
        // takes a new snapshot.
        return plant == null ? null : plant.snapshot();
    }

    /**
     * Sends a chat line (false means not the action bar) to players within 32 blocks.
     */
    private void broadcast(ServerLevel level, String key, ChatFormatting color) {
        for (var p : level.getEntitiesOfClass(Player.class,
                new AABB(worldPosition).inflate(32))) {
            p.displayClientMessage(Component.translatable(key).withStyle(color), false);
        }
    }

    /**
     * Sends an action-bar message to players within 16 blocks and marks the scram as automatic or
     * manual.
     */
    private void triggerScram(ServerLevel level, boolean automatic) {
        scram = true;
        insertion = 100;
        Radiation.awardNear(level, worldPosition, 24, "scram");
        for (var p : level.getEntitiesOfClass(Player.class,
                new AABB(worldPosition).inflate(16))) {
            p.displayClientMessage(Component.translatable(automatic
                    ? "reactor.goingnuclear.auto_scram" : "reactor.goingnuclear.scram")
                    .withStyle(ChatFormatting.RED), true);
        }
        changed();
    }

    /** The relief valve, with hysteresis: it opens above {@link #VALVE_OPEN_PRESSURE} (or when
     *  held open by hand) and closes below {@link #VALVE_CLOSE_PRESSURE} or when the vessel is
     *  dry, but it can stick open. Vented coolant becomes steam. */
    private void updateReliefValve(ServerLevel level) {
        // The hand hold wins while coolant remains. Opening on pressure needs at least one relief
        // port. When the valve should close, a random draw against STUCK_VALVE_CHANCE is made on
        // every step, so a stuck valve gets a new chance to close each step.
        boolean open = valveOpen;
        if (valves > 0 && manualValve && vesselCoolant > 0) open = true; // held open by hand
        else if (!open && valves > 0 && pressure > VALVE_OPEN_PRESSURE) open = true;
        else if (open && (pressure < VALVE_CLOSE_PRESSURE || vesselCoolant <= 0)) {
            // The valve may stick open.
            open = level.random.nextFloat() < Config.STUCK_VALVE_CHANCE.get();
        }
        if (open) {
            // Up to 80 mB per step are lost. That is 136 units of containment steam and 240 mB of
            // steam in the tank.
            int lost = Math.min(vesselCoolant, 80);
            vesselCoolant -= lost;
            addContainmentPressure(lost * 1.7f);
            steam.fill(new FluidStack(ModFluids.STEAM.get(), lost * 3), IFluidHandler.FluidAction.EXECUTE);
            // Effects play every 10 ticks, that is on every other step, at each relief port.
            if (timer % 10 == 0) {
                for (BlockPos p : lastPorts) {
                    if (level.getBlockEntity(p) instanceof ReactorPortBlockEntity port
                            && port.kind() == ReactorPortKind.RELIEF) {
                        level.playSound(null, p, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                                1.4f, 0.55f + level.random.nextFloat() * 0.2f);
                        level.sendParticles(ParticleTypes.CLOUD, p.getX() + 0.5, p.getY() + 1.0, p.getZ() + 0.5,
                                12, 0.15, 0.4, 0.15, 0.12);
                    }
                }
            }
        }
        // Relief ports are told only when the valve state changes.
        if (open != valveOpen) {
            valveOpen = open;
            for (BlockPos p : lastPorts) {
                if (level.getBlockEntity(p) instanceof ReactorPortBlockEntity port
                        && port.kind() == ReactorPortKind.RELIEF) {
                    port.setVenting(open);
                }
            }
            changed();
        }
    }

    private void addContainmentPressure(float steamMb) {
        if (containmentSealed && containmentVolume > 0) {
            // Example: 80 mB vented into a volume of 100 adds 136 / 6000 ≈ 0.023 bar, just above
            // the 0.02 leak-off per step.
            containmentPressure += steamMb / (containmentVolume * 60f);
        }
    }

    // --------------------------------------------------------------------------- vessel rupture

    /** The primary vessel ruptures: a steam explosion and the loss of most of the coolant, which
     *  contaminates the surroundings when there is no sealed containment. */
    private void primaryBreak(ServerLevel level) {
        double x = worldPosition.getX() + 0.5;
        double y = worldPosition.getY() + 0.5;
        double z = worldPosition.getZ() + 0.5;
        // A sealed containment gets a blast flagged true on every break. Without one, only the
        // first uncontained blast happens, and a hydrogen blast may already have used it.
        if (!containmentSealed && blastCount == 0) {
            blastCount = 1; // only the first uncontained steam explosion
            Blasts.steamExplosion(level, x, y, z, 4f, false);
        } else if (containmentSealed) {
            Blasts.steamExplosion(level, x, y, z, 4f, true);
        }
        // 85% is lost, truncated: 5000 mB loses 4250. Without containment the spill amount equals
        // the lost coolant.
        int lost = (int) (vesselCoolant * 0.85f);
        vesselCoolant -= lost;
        addContainmentPressure(lost * 1.7f);
        pressure = 2f;
        radiation = Math.min(100f, radiation + 25f);
        if (!containmentSealed) Contamination.spill(level, worldPosition, lost);
        broadcast(level, "reactor.goingnuclear.rupture", ChatFormatting.DARK_RED);
        changed();
    }

    // ----------------------------------------------------------------------- hydrogen explosion

    /** Ignites the accumulated hydrogen. A sealed containment takes the blast; without one only
     *  the first blast happens, and it spreads contamination and destroys the fuel. */
    private void hydrogenExplosion(ServerLevel level) {
        double x = worldPosition.getX() + 0.5;
        double y = worldPosition.getY() + 0.5;
        double z = worldPosition.getZ() + 0.5;
        // Example: hydrogen 75 gives a blast power of 5, capped at 10. Hydrogen is zeroed before
        // the early return, so the gas is also removed when no blast follows.
        float power = Math.min(10f, 2f + hydrogen / 25f);
        hydrogen = 0f;
        if (!containmentSealed && blastCount >= 1) return; // already blown open: the gas escapes
        if (!containmentSealed) blastCount = 1;
        broadcast(level, "reactor.goingnuclear.hydrogen_explosion", ChatFormatting.DARK_RED);
        if (containmentSealed) {
            // Each contained blast adds 2.5 bar, which can bring on the containment failure above
            // 6 bar.
            containmentPressure += 2.5f;
            Blasts.hydrogenBlast(level, x, y, z, power, true, boxMin, boxMax);
        } else {
            Blasts.hydrogenBlast(level, x, y + 2d, z, power, false, boxMin, boxMax);
            Contamination.spill(level, worldPosition, 1500);
            fuelDamage = 100f;
        }
    }

    // ------------------------------------------------------------------------ containment cadence

    private void updateContainment(ServerLevel level) {
        // Containment.scan runs every 200 ticks at 5 mod 200, a step tick that is offset from the
        // structure scans.
        if (timer % 200 == 5) {
            Containment.Result r = Containment.scan(level, boxMin, boxMax);
            boolean was = containmentSealed;
            containmentSealed = r.sealed();
            containmentVolume = r.volume();
            if (containmentSealed && !was) {
                containmentPressure = 0f; // a newly sealed containment starts at zero
                Radiation.awardNear(level, worldPosition, 24, "containment");
            }
        }
        if (containmentSealed) {
            // Leaks 0.02 bar per step. Above 6 bar, and only with accidents enabled, the
            // containment is marked failed and contamination is spilled.
            containmentPressure = Math.max(0f, containmentPressure - 0.02f); // slow leak-off
            if (containmentPressure > 6f && Config.ACCIDENTS_ENABLED.get()) {
                containmentSealed = false;
                containmentPressure = -1f;
                broadcast(level, "reactor.goingnuclear.containment_failure", ChatFormatting.DARK_RED);
                Contamination.spill(level, worldPosition, 2500);
                changed();
            }
        } else containmentPressure = -1f;
    }

    // ------------------------------------------------------------------------------------ glow

    private void setChannelGlow(ServerLevel level, boolean glow) {
        // Returns early when the state is unchanged, so block states are edited only on
        // transitions.
        if (glow == glowing) return;
        glowing = glow;
        for (BlockPos ch : lastChannels) {
            BlockState s = level.getBlockState(ch);
            // Only channel blocks whose FUELED value differs are rewritten, with full block
            // updates.
            if (s.getBlock() instanceof FuelChannelBlock && s.getValue(FuelChannelBlock.FUELED) != glow) {
                level.setBlock(ch, s.setValue(FuelChannelBlock.FUELED, glow), Block.UPDATE_ALL);
            }
        }
    }

    // ------------------------------------------------------------------------ radiation hazard

    private void irradiate(ServerLevel level) {
        // Example: radiation 60 reaches players within 20 blocks. Effects last 100 ticks and are
        // reapplied every 40, so they stay active while exposure lasts.
        if (radiation < 15f) return;
        double range = 5 + radiation / 4f;
        AABB box = new AABB(worldPosition).inflate(range);
        for (Player player : level.getEntitiesOfClass(Player.class, box)) {
            if (player.isCreative() || player.isSpectator()) continue;
            // Protection gives a chance to avoid the dose.
            if (player.getRandom().nextFloat() < RadiationHandler.protection(player)) continue;
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
            if (radiation >= 30f) {
                player.addEffect(new MobEffectInstance(MobEffects.POISON, 100, radiation >= 60f ? 1 : 0));
            }
            if (radiation >= 60f) {
                player.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0));
            }
        }
    }

    // ------------------------------------------------------------------------------- meltdown

    private void meltdown(ServerLevel level) {
        // Temperature 1400 and damage of at most 60 are both below the meltdown triggers, so the
        // next step does not call this method again at once.
        if (!Config.MELTDOWN_ENABLED.get()) {
            scram = true;
            insertion = 100;
            temperature = 1400f; // held below the meltdown temperature
            fuelDamage = Math.min(fuelDamage, 60f);
            changed();
            return;
        }
        BlockPos pos = worldPosition;
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        Radiation.awardNear(level, pos, 48, "meltdown");
        broadcast(level, "reactor.goingnuclear.meltdown", ChatFormatting.DARK_RED);

        if (containmentSealed) {
            // The corium is placed at the centre of the box, one block above its bottom layer,
            // which is the interior floor.
            level.explode(null, x, y, z, 4f, Level.ExplosionInteraction.BLOCK); // the building holds
            // ...and the core melts in place into corium on the vessel floor.
            BlockPos floor = new BlockPos((boxMin.getX() + boxMax.getX()) / 2, boxMin.getY() + 1,
                    (boxMin.getZ() + boxMax.getZ()) / 2);
            level.setBlock(floor, ModBlocks.CORIUM.get().defaultBlockState().setValue(
                    CoriumBlock.AGE, 0), Block.UPDATE_ALL);
        } else {
            // The last argument tells the explosion whether an earlier uncontained blast already
            // happened.
            ReactorExplosion.start(level, pos, boxMin, boxMax, blastCount >= 1);
            blastCount = 2;
        }
        if (!containmentSealed) {
            Contamination.spill(level, pos, 4000);
            // The cloud's radius shrinks from 10 to zero over its 1800 ticks.
            AreaEffectCloud cloud = new AreaEffectCloud(level, x, y, z);
            cloud.setRadius(10f);
            cloud.setDuration(1800);
            cloud.setRadiusPerTick(-10f / 1800f);
            cloud.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1));
            cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 1));
            level.addFreshEntity(cloud);
        } else {
            Contamination.spill(level, pos, 500);
        }

        // assembled goes false here. The next scan can set it again if the structure still passes.
        temperature = AMBIENT;
        flux = 1e-6f;
        radiation = 100f;
        fuelDamage = 100f;
        meltdownTicks = 600;
        // The core is dead: drop the simulation (it is rebuilt fresh when needed).
        plant = null;
        assembled = false;
        Radiation.unregister(this);
        clearWaterBlocks(level);
        interiorAir = List.of();
        for (BlockPos p : lastPorts) {
            // Ports are unlinked at once instead of waiting for the next scan.
            if (level.getBlockEntity(p) instanceof ReactorPortBlockEntity port) port.setController(null);
        }
        lastPorts = List.of();
        changed();
    }

    // ---------------------------------------------------------------------------- the structure

    private void scan(ServerLevel level) {
        // Breadth-first walk over ReactorPart blocks across the six faces, starting at this
        // controller. The walk stops once more than MAX_PARTS positions are seen, and the bounds
        // grow with each visited cell.
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        int controllers = 0;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        queue.add(worldPosition);
        seen.add(worldPosition);
        while (!queue.isEmpty() && seen.size() <= MAX_PARTS) {
            BlockPos cur = queue.poll();
            // Counts controllers among the visited cells, so a second connected controller makes
            // the count 2 and fails the check.
            if (level.getBlockState(cur).getBlock() instanceof ReactorControllerBlock) controllers++;
            minX = Math.min(minX, cur.getX());
            maxX = Math.max(maxX, cur.getX());
            minY = Math.min(minY, cur.getY());
            maxY = Math.max(maxY, cur.getY());
            minZ = Math.min(minZ, cur.getZ());
            maxZ = Math.max(maxZ, cur.getZ());
            for (Direction d : Direction.values()) {
                BlockPos n = cur.relative(d);
                if (seen.contains(n)) continue;
                if (level.getBlockState(n).getBlock() instanceof ReactorPart) {
                    seen.add(n);
                    queue.add(n);
                }
            }
        }

        String bad = null;
        String arg = "";
        List<BlockPos> channels = new ArrayList<>();
        List<BlockPos> ports = new ArrayList<>();
        List<BlockPos> air = new ArrayList<>();
        int rods = 0, outs = 0, ins = 0, fuelPorts = 0, graphiteCount = 0, valveCount = 0;

        // Box dimensions, counted inclusively. Blocks inside the box that the walk did not reach
        // are caught by the cell-by-cell check below.
        int sx = maxX - minX + 1, sy = maxY - minY + 1, sz = maxZ - minZ + 1;
        if (seen.size() > MAX_PARTS) {
            bad = "too_big";
        } else if (controllers != 1) {
            bad = "multiple_controllers";
        } else if (Math.min(sx, Math.min(sy, sz)) < MIN_SIZE || Math.max(sx, Math.max(sy, sz)) > MAX_SIZE) {
            bad = "bad_size";
            arg = sx + " x " + sy + " x " + sz;
        }

        // Validate the whole bounding box — every cell is shell, interior or a hole.
        outer:
        for (int y = minY; bad == null && y <= maxY; y++) {
            // Each cell is checked in order, and the first problem stops all three loops through
            // the outer label.
            for (int x = minX; bad == null && x <= maxX; x++) {
                for (int z = minZ; bad == null && z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState s = level.getBlockState(pos);
                    Block b = s.getBlock();
                    // 1 means a face cell, 2 an edge, 3 a corner. Example: (minX, minY, a middle
                    // z) gives 2, so it must be casing.
                    int onBoundary = (x == minX || x == maxX ? 1 : 0)
                            + (y == minY || y == maxY ? 1 : 0)
                            + (z == minZ || z == maxZ ? 1 : 0);
                    String at = pos.getX() + ", " + pos.getY() + ", " + pos.getZ();

                    if (onBoundary > 0) {
                        if (!(b instanceof ReactorPart)) {
                            bad = "shell_hole";
                            arg = at;
                            break outer;
                        }
                        // Edges and corners must be plain casing, so ports and the controller can
                        // sit only on faces.
                        if (onBoundary >= 2 && !s.is(ModBlocks.REACTOR_CASING.get())) {
                            bad = "bad_edge";
                            arg = at;
                            break outer;
                        }
                        if (b instanceof FuelChannelBlock || s.is(ModBlocks.CONTROL_ROD.get())
                                || s.is(ModBlocks.GRAPHITE_MODERATOR.get())) {
                            bad = "core_in_shell";
                            arg = at;
                            break outer;
                        }
                        if (b instanceof ReactorControllerBlock) {
                            // The controller sits on a side face, not on an edge, top or bottom.
                            if (onBoundary != 1 || y == minY || y == maxY) {
                                bad = "controller_placement";
                                arg = at;
                                break outer;
                            }
                        } else if (b instanceof ReactorPortBlock) {
                            ports.add(pos);
                            // Port kinds are tallied for the requirement checks. Other kinds are
                            // recorded as ports but counted nowhere.
                            ReactorPortKind kind = s.getValue(ReactorPortBlock.MODE);
                            switch (kind) {
                                case HOT_LEG -> outs++;
                                case COLD_LEG -> ins++;
                                case RELIEF -> valveCount++;
                                case FUEL -> fuelPorts++;
                                default -> {}
                            }
                        }
                    } else if (s.isAir() || s.getFluidState().is(FluidTags.WATER)) {
                        air.add(pos);
                    } else if (b instanceof FuelChannelBlock) {
                        channels.add(pos);
                    } else if (s.is(ModBlocks.CONTROL_ROD.get())) {
                        rods++;
                    } else if (s.is(ModBlocks.GRAPHITE_MODERATOR.get())) {
                        graphiteCount++;
                    } else {
                        bad = "interior_blocked";
                        arg = at;
                        break outer;
                    }
                }
            }
        }
        if (bad == null) {
            // Requirements are checked in order and the first failure is reported. Example: 13
            // channels with 2 rods fail not_enough_rods, because 12 < 13.
            if (channels.isEmpty()) bad = "no_channel";
            else if (rods == 0) bad = "no_rod";
            else if (rods * 6 < channels.size()) bad = "not_enough_rods"; // at least one rod per six channels
            else if (outs == 0) bad = "no_hot_leg";
            else if (ins == 0) bad = "no_cold_leg";
            else if (fuelPorts == 0) bad = "no_fuel_port";
            else if (air.isEmpty()) bad = "no_water_space";
        }

        // The counts and box are stored even when the scan fails.
        boolean wasAssembled = assembled;
        assembled = bad == null;
        problem = assembled ? "" : "reactor.goingnuclear.problem." + bad;
        problemArg = arg;
        channelCount = channels.size();
        rodCount = rods;
        graphite = graphiteCount;
        valves = valveCount;
        lastChannels = channels;
        boxMin = new BlockPos(minX, minY, minZ);
        boxMax = new BlockPos(maxX, maxY, maxZ);

        // Set the cached flag against the wanted glow so it is reapplied to the channel blocks on
        // every rescan.
        boolean glow = fuel.getFluidAmount() > 0 && flux > 0.001f;
        // Setting the flag opposite to the wanted glow makes setChannelGlow skip its early return.
        glowing = !glow;
        if (assembled) setChannelGlow(level, glow);
        else glowing = false;

        // Links follow the structure: departed ports lose us, arrivals find us.
        for (BlockPos p : lastPorts) {
            // Ports no longer in the structure are unlinked first. Current ports are then linked,
            // or unlinked if the structure failed.
            if (!ports.contains(p) && level.getBlockEntity(p) instanceof ReactorPortBlockEntity port) {
                port.setController(null);
            }
        }
        for (BlockPos p : ports) {
            if (level.getBlockEntity(p) instanceof ReactorPortBlockEntity port) {
                port.setController(assembled ? worldPosition : null);
            }
        }
        lastPorts = ports;

        if (assembled) {
            // Bottom-up so the pool fills (and drains) the way water does.
            air.sort(Comparator.<BlockPos>comparingInt(pos -> pos.getY())
                    .thenComparingInt(pos -> pos.getX()).thenComparingInt(pos -> pos.getZ()));
            interiorAir = air;
            // Example: a 5×5×5 shell with 27 empty interior cells gives a capacity of 27000.
            // Coolant above a smaller new capacity is cut back to it.
            vesselCapacity = Math.max(1000, air.size() * 1000);
            if (vesselCoolant > vesselCapacity) vesselCoolant = vesselCapacity;
        } else {
            clearWaterBlocks(level);
            interiorAir = List.of();
        }
        // Fires only on the transition to assembled.
        if (assembled && !wasAssembled) Radiation.awardNear(level, worldPosition, 24, "assemble_reactor");
        if (wasAssembled != assembled) changed();
    }

    /** Mirrors the vessel level with water blocks in the interior, a limited number per call. */
    private void updateWaterBlocks(ServerLevel level) {
        if (interiorAir.isEmpty()) return;
        float frac = (float) vesselCoolant / Math.max(1, vesselCapacity);
        // Example: 27 cells at half level give round(13.5) = 14 filled cells. Any coolant at all
        // fills at least one cell.
        int target = vesselCoolant > 0 ? Math.max(1, Math.round(frac * interiorAir.size())) : 0;
        // With 24 edits per call and calls every 20 ticks, large level changes spread over several
        // calls, lowest cells first.
        int budget = 24; // blocks changed per call
        for (int i = 0; i < interiorAir.size() && budget > 0; i++) {
            BlockPos p = interiorAir.get(i);
            BlockState s = level.getBlockState(p);
            boolean isWater = s.is(Blocks.WATER);
            if (i < target && s.isAir()) {
                level.setBlock(p, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
                budget--;
            } else if (i >= target && isWater) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                budget--;
            }
        }
        if (temperature > HOT_LEG_TEMPERATURE + 100f && target > 0) { // bubbles in the hot water
            for (int k = 0; k < 3; k++) {
                // Bubble positions are picked only among the filled cells.
                BlockPos p = interiorAir.get(level.random.nextInt(Math.min(target, interiorAir.size())));
                level.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, p.getX() + 0.5, p.getY() + 0.3,
                        p.getZ() + 0.5, 2, 0.2, 0.1, 0.2, 0);
            }
        }
    }

    private void clearWaterBlocks(ServerLevel level) {
        for (BlockPos p : interiorAir) {
            // Only water blocks are removed, so anything placed in those cells since is left
            // alone.
            if (level.getBlockState(p).is(Blocks.WATER)) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    // ---------------------------------------------------------------------------------- fuel in

    public void onFuelAdded(int added, float addedEnrichment) {
        // Example: 1000 mB at 3 plus 1000 mB at 5 gives 4. The same addition halves poison, for
        // example 0.06 to 0.03. An empty tank resets enrichment to 0.
        int total = fuel.getFluidAmount();
        int before = Math.max(0, total - added);
        enrichment = total <= 0 ? 0f
                : (enrichment * before + addedEnrichment * added) / total;
        poison *= before / (float) Math.max(1, total);
    }

    // ------------------------------------------------------------------------------------ sync

    private void changed() {
        // Marks the block entity dirty for saving and sends a client update.
        setChanged();
        syncToClient();
    }

    private void syncToClient() {
        // The block update sends getUpdatePacket, which carries getUpdateTag, so the client
        // receives the full saved state.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("Assembled", assembled);
        tag.putString("Problem", problem);
        tag.putString("ProblemArg", problemArg);
        tag.putInt("Channels", channelCount);
        tag.putInt("Rods", rodCount);
        tag.putInt("Graphite", graphite);
        tag.putInt("Valves", valves);
        tag.putInt("Vessel", vesselCoolant);
        tag.putInt("VesselCap", vesselCapacity);
        tag.putFloat("Flux", flux);
        tag.putInt("DataVersion", DATA_VERSION);
        // The simulation is saved as a flat list of doubles only once it exists.
        if (plant != null) {
            ListTag list = new ListTag();
            for (double d : plant.save()) list.add(DoubleTag.valueOf(d));
            tag.put("Plant", list);
        }
        tag.putFloat("K", kEff);
        tag.putFloat("Iodine", iodine);
        tag.putFloat("Xenon", xenon);
        tag.putFloat("Enrichment", enrichment);
        tag.putFloat("Poison", poison);
        tag.putFloat("Temp", temperature);
        tag.putFloat("Decay", decayHeat);
        tag.putFloat("Pressure", pressure);
        tag.putFloat("Flow", flowRate);
        tag.putInt("Insertion", insertion);
        tag.putBoolean("Scram", scram);
        tag.putBoolean("ValveOpen", valveOpen);
        tag.putBoolean("Pump", pumpOn);
        tag.putBoolean("ManualValve", manualValve);
        tag.putInt("ValveBurst", valveBurst);
        tag.putInt("BlastCount", blastCount);
        tag.putFloat("Hydrogen", hydrogen);
        tag.putFloat("HydrogenMade", hydrogenMade);
        tag.putFloat("FuelDamage", fuelDamage);
        tag.putBoolean("Sealed", containmentSealed);
        tag.putFloat("ContainmentPressure", containmentPressure);
        tag.putInt("ContainmentVolume", containmentVolume);
        tag.putFloat("Radiation", radiation);
        // wentCritical is stored under the "HadSteam" key.
        tag.putBoolean("HadSteam", wentCritical);
        tag.putFloat("FuelBurn", fuelBurn);
        tag.putInt("MeltdownTicks", meltdownTicks);
        tag.putLong("BoxMin", boxMin.asLong());
        tag.putLong("BoxMax", boxMax.asLong());
        tag.put("Cold", saveTank(coldBuffer, registries));
        tag.put("Out", saveTank(outBuffer, registries));
        tag.put("Fuel", saveTank(fuel, registries));
        tag.put("Waste", saveTank(waste, registries));
        tag.put("Steam", saveTank(steam, registries));
    }

    private static CompoundTag saveTank(FluidTank tank, HolderLookup.Provider registries) {
        CompoundTag t = new CompoundTag();
        tank.writeToNBT(registries, t);
        return t;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Missing keys fall back to defaults: flux 1e-6, ambient temperature, 1 bar, rods fully
        // in, pump on, and containment -1. The vessel capacity is at least 1000.
        super.loadAdditional(tag, registries);
        assembled = tag.getBoolean("Assembled");
        problem = tag.getString("Problem");
        problemArg = tag.getString("ProblemArg");
        channelCount = tag.getInt("Channels");
        rodCount = tag.getInt("Rods");
        graphite = tag.getInt("Graphite");
        valves = tag.getInt("Valves");
        vesselCoolant = tag.getInt("Vessel");
        vesselCapacity = Math.max(1000, tag.getInt("VesselCap"));
        flux = tag.contains("Flux") ? tag.getFloat("Flux") : 1e-6f;
        // Restore the plant simulation exactly; without saved data it is rebuilt lazily
        // from the current readings.
        plant = null;
        // The saved doubles go into a freshly built simulation through load.
        if (tag.contains("Plant", net.minecraft.nbt.Tag.TAG_LIST)) {
            var list = tag.getList("Plant", net.minecraft.nbt.Tag.TAG_DOUBLE);
            double[] data = new double[list.size()];
            for (int i = 0; i < data.length; i++) data[i] = list.getDouble(i);
            plant().load(data);
        }
        kEff = tag.getFloat("K");
        iodine = tag.getFloat("Iodine");
        xenon = tag.getFloat("Xenon");
        enrichment = tag.getFloat("Enrichment");
        poison = tag.getFloat("Poison");
        temperature = tag.contains("Temp") ? tag.getFloat("Temp") : AMBIENT;
        decayHeat = tag.getFloat("Decay");
        pressure = tag.contains("Pressure") ? tag.getFloat("Pressure") : 1f;
        flowRate = tag.getFloat("Flow");
        insertion = tag.contains("Insertion") ? tag.getInt("Insertion") : 100;
        scram = tag.getBoolean("Scram");
        valveOpen = tag.getBoolean("ValveOpen");
        pumpOn = !tag.contains("Pump") || tag.getBoolean("Pump");
        manualValve = tag.getBoolean("ManualValve");
        valveBurst = tag.getInt("ValveBurst");
        blastCount = tag.getInt("BlastCount");
        hydrogen = tag.getFloat("Hydrogen");
        hydrogenMade = tag.getFloat("HydrogenMade");
        fuelDamage = tag.getFloat("FuelDamage");
        containmentSealed = tag.getBoolean("Sealed");
        containmentPressure = tag.contains("ContainmentPressure")
                ? tag.getFloat("ContainmentPressure") : -1f;
        containmentVolume = tag.getInt("ContainmentVolume");
        radiation = tag.getFloat("Radiation");
        wentCritical = tag.getBoolean("HadSteam");
        fuelBurn = tag.getFloat("FuelBurn");
        meltdownTicks = tag.getInt("MeltdownTicks");
        boxMin = BlockPos.of(tag.getLong("BoxMin"));
        boxMax = BlockPos.of(tag.getLong("BoxMax"));
        coldBuffer.readFromNBT(registries, tag.getCompound("Cold"));
        outBuffer.readFromNBT(registries, tag.getCompound("Out"));
        fuel.readFromNBT(registries, tag.getCompound("Fuel"));
        waste.readFromNBT(registries, tag.getCompound("Waste"));
        steam.readFromNBT(registries, tag.getCompound("Steam"));

        // Client updates arrive through this method, so the visual effects are refreshed on each
        // sync.
        if (level != null && level.isClientSide) {
            ReactorEffects.update(worldPosition, assembled, temperature, flux, scram);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ----------------------------------------------------------------------------- goggle info

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    ").append(Component.translatable("block.goingnuclear.reactor_controller")));
        // An unassembled reactor shows only the failure reason, with problemArg filling the key's
        // placeholder.
        if (!assembled) {
            tooltip.add(indent(Component.translatable("reactor.goingnuclear.not_assembled")
                    .withStyle(ChatFormatting.RED)));
            if (!problem.isEmpty()) {
                tooltip.add(indent(Component.translatable(problem, problemArg).withStyle(ChatFormatting.GRAY)));
            }
            return true;
        }
        ReactorState st = getState();
        tooltip.add(line("reactor.goingnuclear.state", Component.translatable(st.langKey()).getString(),
                st.severity() == 2 ? ChatFormatting.RED : st.severity() == 1 ? ChatFormatting.GOLD : ChatFormatting.AQUA));
        if (scram) tooltip.add(indent(Component.translatable("reactor.goingnuclear.scrammed")
                .withStyle(ChatFormatting.RED)));
        // kEff is gold above 1.002, green from 0.998 to 1.002, and grey below.
        tooltip.add(line("reactor.goingnuclear.k_eff", String.format("%.4f", kEff),
                kEff > 1.002f ? ChatFormatting.GOLD : kEff > 0.998f ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        tooltip.add(line("reactor.goingnuclear.flux", String.format("%.2e", flux), ChatFormatting.YELLOW));
        tooltip.add(line("reactor.goingnuclear.temperature", String.format("%.0f C", temperature),
                temperature > 1100f ? ChatFormatting.RED : temperature > 600f ? ChatFormatting.GOLD : ChatFormatting.GREEN));
        // Pressure is red above 180 bar and gold above 165 bar.
        tooltip.add(line("reactor.goingnuclear.pressure", String.format("%.0f bar", pressure),
                pressure > RUPTURE_PRESSURE - 15 ? ChatFormatting.RED
                : pressure > VALVE_CLOSE_PRESSURE + 15 ? ChatFormatting.GOLD : ChatFormatting.GREEN));
        tooltip.add(line("reactor.goingnuclear.power", String.format("%.1f", power()), ChatFormatting.YELLOW));
        tooltip.add(line("reactor.goingnuclear.decay", String.format("%.1f", decayHeat), ChatFormatting.GOLD));
        tooltip.add(line("reactor.goingnuclear.xenon", String.format("%.0f %%", xenon / XENON_EQUILIBRIUM * 100f),
                xenon / XENON_EQUILIBRIUM > 1.5f ? ChatFormatting.RED : ChatFormatting.GRAY));
        tooltip.add(line("reactor.goingnuclear.radiation", String.format("%.0f %%", radiation),
                radiation > 60f ? ChatFormatting.RED : radiation > 30f ? ChatFormatting.GOLD : ChatFormatting.GREEN));
        tooltip.add(line("reactor.goingnuclear.rods", insertion + " %", ChatFormatting.AQUA));
        tooltip.add(line("reactor.goingnuclear.fuel",
                fuel.getFluidAmount() + " mB (" + String.format("%.2f", enrichment) + " %)", ChatFormatting.GREEN));
        tooltip.add(line("reactor.goingnuclear.coolant", vesselCoolant + " mB", ChatFormatting.BLUE));
        tooltip.add(line("reactor.goingnuclear.containment",
                containmentSealed ? String.format("%.1f bar", containmentPressure)
                        : Component.translatable("reactor.goingnuclear.no_containment").getString(),
                containmentSealed ? ChatFormatting.GREEN : ChatFormatting.DARK_RED));
        if (hydrogen > 5f) {
            tooltip.add(line("reactor.goingnuclear.hydrogen", String.format("%.0f", hydrogen), ChatFormatting.RED));
        }
        // The warning shows whenever the last scan found no relief port, which leaves no path for
        // pressure relief.
        if (valves == 0) {
            tooltip.add(indent(Component.translatable("reactor.goingnuclear.no_valve_warning")
                    .withStyle(ChatFormatting.DARK_RED)));
        }
        return true;
    }

    private static Component indent(Component c) {
        return Component.literal("     ").append(c);
    }

    private static Component line(String key, String value, ChatFormatting color) {
        // Builds an indented "key: value" line with the label in grey and the value in the given
        // colour.
        return indent(Component.translatable(key).withStyle(ChatFormatting.GRAY)
                .append(Component.literal(": ")).append(Component.literal(value).withStyle(color)));
    }
}
