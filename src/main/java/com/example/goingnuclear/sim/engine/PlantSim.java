package com.example.goingnuclear.sim.engine;

/**
 * A lumped pressurised-water plant: point kinetics with six delayed-neutron groups, one fuel and
 * one coolant node, iodine and xenon, three decay-heat groups, cladding oxidation, fuel melting
 * and a two-out-of-four protection system. Power is a fraction of nominal, temperatures are in K
 * and reactivity is in dollars. The slow processes (xenon, iodine, decay heat) run
 * {@code cfg.timeCompression} times faster than neutrons, heat and rods.
 */
public class PlantSim {
    /** DRIVEN: the owner supplies flow, heat sink, vessel level and pressure every step. */
    public enum Mode { DRIVEN }

    // U-235 delayed-neutron groups (Keepin): yields and decay constants in 1/s. They add up to
    // beta = 0.0065, so one dollar of reactivity is exactly prompt critical.
    private static final double[] BETA_I = {0.000215, 0.001424, 0.001274, 0.002568, 0.000748, 0.000273};
    private static final double[] LAMBDA_I = {0.0124, 0.0305, 0.111, 0.301, 1.14, 3.01};
    /**
     * Must stay the sum of BETA_I (0.000215 + ... + 0.000273 = 0.006502): dollars times BETA give
     * the absolute reactivity, and the start-up precursor balance holds only if the two agree.
     */
    static final double BETA = 0.006502;
    /** Prompt neutron generation time, s. */
    private static final double GEN = 1e-4;
    /** Neutron source (spontaneous fission), so a shut-down core sits near 1e-7 instead of zero. */
    private static final double SOURCE = 1e-4;

    // Decay heat: three groups whose shares of power add up to 7 %, with half-lives of about
    // 20 s, 12 min and 6 h. After an hour 1.4 % is left, as in a real core.
    private static final double[] DECAY_SHARE = {0.035, 0.020, 0.015};
    /**
     * Half-life is ln 2 / lambda: about 21 s, 11.5 min and 5.8 h.
     */
    private static final double[] DECAY_LAMBDA = {1 / 30.0, 1 / 1000.0, 1 / 30000.0};
    /**
     * Must equal the sum of DECAY_SHARE: fission heat is scaled by 1 - DECAY_SUM, so a core steady
     * at power n makes exactly n.
     */
    private static final double DECAY_SUM = 0.07;

    // Iodine-135 and xenon-135 decay constants, 1/s, their fission yields, and the xenon burn-up
    // rate at nominal flux. Burn-up dominates at power, so after a trip xenon keeps rising for
    // hours before it decays.
    private static final double LAMBDA_IODINE = 2.87e-5;
    private static final double LAMBDA_XENON = 2.09e-5;
    /**
     * With these rates equilibrium xenon is 1 at full power and about 0.81 at half power.
     */
    private static final double XENON_BURN = 7.0e-5;
    private static final double YIELD_IODINE = 0.061;
    private static final double YIELD_XENON = 0.003;
    /** Worth of equilibrium xenon at full power, dollars. */
    private static final double XENON_WORTH = 2.5;

    // Reactivity coefficients. Doppler goes with the square root of the fuel temperature; the
    // moderator term grows with the square of the coolant temperature, so it is weak cold and
    // strong hot. Both are negative, as are void and boron.
    private static final double DOPPLER = 0.15;     // $ per sqrt(K)
    private static final double MODERATOR = 1e-5;   // $ per K^2
    private static final double VOID = 0.08;        // $ per percent void
    private static final double BORON = 0.015;      // $ per ppm
    /**
     * Worth of the shutdown bank; unlike the regulating bank it counts linearly with insertion.
     */
    private static final double SHUTDOWN_WORTH = 6.0;
    /** Boron a plant started at power carries, so its rods sit in the middle of their stroke. */
    private static final double START_BORON = 100.0;
    private static final double ROOM = 293.15;

    // Thermal-hydraulics at nominal: inlet 548 K, outlet 573 K, the fuel 350 K above the coolant,
    // a fuel time constant of 5 s and the coolant's heat capacity in power-seconds per K.
    private static final double T_INLET = 548.0;
    private static final double FUEL_RISE = 350.0;
    /**
     * With heat leaving the fuel at (fuel - coolant) / FUEL_RISE, the fuel's time constant is
     * FUEL_CAP x FUEL_RISE = 5 s.
     */
    private static final double FUEL_CAP = 5.0 / FUEL_RISE;
    private static final double COOLANT_CAP = 0.25;
    /** Heat carried per unit flow and per K of coolant rise: 25 K across the core at full power. */
    private static final double FLOW_HEAT = 0.04;
    /** Losses through the vessel walls: 0.1 % of nominal when hot, well under the decay heat. */
    private static final double WALL_LOSS = 0.001 / (560.0 - ROOM);
    /** Vessel inventory boiled off per second per unit of power going into boiling. */
    private static final double BOIL_OFF = 0.02;
    /** Zirconium oxidation sets in above 1100 C; the fuel melts at 1800 C. */
    private static final double OXIDATION_K = 1373.15;
    private static final double MELT_K = 2073.15;
    /** Heat of the zirconium-steam reaction over the whole cladding, power-seconds. */
    private static final double OXIDATION_HEAT = 2.0;

    // Protection setpoints.
    private static final double TRIP_FUEL_K = 1273.15;
    private static final double TRIP_PRESSURE = 185.0;
    /**
     * Also where the core starts to uncover: cover is fill / TRIP_LEVEL.
     */
    private static final double TRIP_LEVEL = 0.5;
    /** Noise of one protection channel, relative. */
    private static final double CHANNEL_NOISE = 0.004;

    public final PlantConfig cfg;
    public final Core core = new Core();

    private Mode mode = Mode.DRIVEN;
    private boolean protection = true;
    private double targetReg = 1, targetSd = 1;
    private double flow = 1, heatSink = 1, fill = 1, pressure = 155;
    /**
     * tripMask bits: 1 fuel temperature, 2 pressure, 4 low flow, 8 low level, 16 manual. ines only
     * rises; nothing but load lowers it.
     */
    private int tripMask, alarms, ines;
    private double period = Double.POSITIVE_INFINITY;
    private double boilRate, carried, thermal;
    /** The boron of a plant started at power is trimmed once the owner has set its inputs. */
    private boolean balance;
    /** Whether the last step went prompt critical, however briefly. */
    private boolean prompt;
    /** Draw counter of the noise generator, saved so the sequence continues after a load. */
    private long draws;

    public PlantSim(PlantConfig cfg) {
        this.cfg = cfg;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setProtectionEnabled(boolean enabled) {
        protection = enabled;
    }

    /** Rod targets as insertion fractions (1 = fully in): the regulating and the shutdown bank. */
    public void setRodTargets(double regulating, double shutdown) {
        targetReg = clamp(regulating, 0, 1);
        targetSd = clamp(shutdown, 0, 1);
    }

    public void manualTrip() {
        core.tripped = true;
        // The manual bit, which setScram sets too. Unlike an automatic trip it leaves ines alone.
        tripMask |= 16;
    }

    public void resetTrip() {
        core.tripped = false;
        // Clears every trip bit and unlatches; the rods then drive back to their unchanged targets
        // at normal speed.
        tripMask = 0;
    }

    /**
     * Inputs of the driven mode: flow as a fraction of nominal, the available share of the
     * secondary heat sink (at 1 the cold leg comes back at the nominal inlet temperature, at 0 as
     * hot as it left), the vessel level as a fraction, and the primary pressure in bar.
     */
    public void setDriven(double flowFrac, double heatSinkFrac, double fillFrac, double pressureBar) {
        flow = clamp(flowFrac, 0, 2);
        heatSink = clamp(heatSinkFrac, 0, 1);
        fill = clamp(fillFrac, 0, 1);
        pressure = Math.max(0.1, pressureBar);
    }

    /** The fraction of the vessel inventory boiled off per second in the last step. */
    public double boilOffRate() {
        return boilRate;
    }

    /**
     * Puts the plant into the steady state of the given power at full flow: precursors, decay
     * heat, iodine and xenon in equilibrium, and the regulating bank at its critical position.
     */
    public void startAtPower(double frac) {
        Core c = core;
        // A zero request starts at 1e-6, the level of a fresh core.
        double n = Math.max(1e-6, frac);
        flow = 1;
        heatSink = 1;
        fill = 1;
        c.n = n;
        // C_i = beta_i n / lambda_i makes each group's decay equal its production, so n starts
        // steady.
        for (int i = 0; i < 6; i++) c.precursors[i] = BETA_I[i] * n / LAMBDA_I[i];
        for (int i = 0; i < 3; i++) c.decay[i] = DECAY_SHARE[i] * n;
        c.iodine = n;
        c.xenon = xenonEquilibrium(n);
        // Heat made equals heat carried off plus the wall losses.
        c.coolantK = (n + 2 * FLOW_HEAT * T_INLET + WALL_LOSS * ROOM) / (2 * FLOW_HEAT + WALL_LOSS);
        c.fuelK = c.coolantK + FUEL_RISE * n;
        c.voidFrac = 0;
        c.oxidised = 0;
        c.melted = 0;
        c.shutdown = 0;
        c.tripped = false;
        tripMask = 0;
        c.boron = START_BORON;
        // Must come after temperatures, xenon and boron are set: the search evaluates reactivity
        // with them.
        c.regulating = criticalRodPosition();
        targetReg = c.regulating;
        targetSd = 0;
        period = Double.POSITIVE_INFINITY;
        // So a snapshot taken before the first step already shows the power.
        carried = thermal = n;
        boilRate = 0;
        balance = true;
    }

    /** Regulating-bank position that makes the core critical, trimming boron where the stroke
     *  alone cannot. */
    private double criticalRodPosition() {
        Core c = core;
        c.regulating = 0;
        double atOut = c.reactivity();
        if (atOut < 0) {
            // Rods fully out and still subcritical: boron is diluted, by 20 ppm for -0.3 $; at 0
            // ppm the core stays subcritical.
            c.boron = Math.max(0, c.boron + atOut / BORON);
            return 0;
        }
        c.regulating = 1;
        double atIn = c.reactivity();
        if (atIn > 0) {
            // Still supercritical with the bank fully in: boron is added to cancel the excess.
            c.boron += atIn / BORON;
            return 1;
        }
        double lo = 0, hi = 1;
        // bankWorth only rises with z, so reactivity falls as the bank goes in and bisection
        // works; 40 halvings pin the position to about 1e-12 of the stroke.
        for (int i = 0; i < 40; i++) {
            c.regulating = (lo + hi) / 2;
            if (c.reactivity() > 0) lo = c.regulating;
            else hi = c.regulating;
        }
        return (lo + hi) / 2;
    }

    private static double xenonEquilibrium(double n) {
        return (LAMBDA_XENON + XENON_BURN) * n / (LAMBDA_XENON + XENON_BURN * n);
    }

    /** Advances the plant by dt seconds. */
    public void step(double dt) {
        Core c = core;
        if (balance) {
            // The owner sets enrichment, bonus and rod worth only after startAtPower; boron takes up
            // the difference so the plant stays at the power it was started at.
            c.boron = Math.max(0, c.boron + c.reactivity() / BORON);
            balance = false;
        }
        // At normal speed a full stroke takes about 67 s; a trip, at 0.3 per second, takes about
        // 3.3 s.
        double speed = cfg.rodSpeed * (c.tripped ? 20 : 1) * dt;
        // A trip overrides the targets without changing them.
        c.regulating = approach(c.regulating, c.tripped ? 1 : targetReg, speed);
        c.shutdown = approach(c.shutdown, c.tripped ? 1 : targetSd, speed);

        double n0 = c.n;
        // Slow processes see the power at the start of the step, capped at 10 so a brief spike
        // cannot flood decay heat and iodine. A negative compression freezes them.
        slowProcesses(dt * Math.max(0, cfg.timeCompression), Math.min(10, n0));

        double boiled = 0, carriedSum = 0, heatSum = 0;
        double t = 0;
        int guard = 0;
        prompt = false;
        // Sub-steps are never shorter than dt / 4000, so 4000 of them cover dt; the tolerance
        // stops rounding from adding a sliver step.
        while (t < dt - 1e-12 && guard++ < 4000) {
            double rho = c.reactivity() * BETA;
            // Implicit steps are stable, but a prompt-critical core grows on the scale of the
            // generation time, so the step shrinks to a fifth of its e-folding time.
            double h = Math.min(dt - t, 0.05);
            prompt |= rho >= BETA;
            // Worked: at 2 $ (rho = 2 BETA) h is 0.2 x 1e-4 / 0.0065, about 3.1e-6 s, unless dt /
            // 4000 is longer.
            if (rho > BETA) h = Math.max(dt / 4000, Math.min(h, 0.2 * GEN / (rho - BETA)));
            kinetics(h, rho);
            double[] heat = thermal(h);
            boiled += heat[0] * h;
            carriedSum += heat[1] * h;
            heatSum += heat[2] * h;
            t += h;
        }
        // dt must be positive: these are averages over it.
        boilRate = boiled * BOIL_OFF / dt;
        carried = carriedSum / dt;
        thermal = heatSum / dt;
        double growth = c.n > 0 && n0 > 0 ? Math.log(c.n / n0) : 0;
        // Periods beyond 10^4 s read as steady power.
        period = Math.abs(growth) > dt * 1e-4 ? dt / growth : Double.POSITIVE_INFINITY;
        // Protection runs before the alarms so the trip bit shows in the same step.
        protect();
        updateAlarms();
    }

    private void slowProcesses(double dtc, double n) {
        Core c = core;
        for (int i = 0; i < 3; i++) {
            double target = DECAY_SHARE[i] * n;
            // An exact exponential approach to the share of the capped power, stable for any dtc.
            c.decay[i] = target + (c.decay[i] - target) * Math.exp(-DECAY_LAMBDA[i] * dtc);
        }
        // Exact for constant power over the step, so even a high compression stays stable.
        double iodine0 = c.iodine;
        c.iodine = n + (iodine0 - n) * Math.exp(-LAMBDA_IODINE * dtc);
        // Xenon is fed directly and by iodine decay, with iodine averaged over the step;
        // normalised so the mix equals n at equilibrium.
        double mix = (YIELD_XENON * n + YIELD_IODINE * (iodine0 + c.iodine) / 2) / (YIELD_IODINE + YIELD_XENON);
        double production = (LAMBDA_XENON + XENON_BURN) * mix;
        double removal = LAMBDA_XENON + XENON_BURN * n;
        c.xenon = production / removal + (c.xenon - production / removal) * Math.exp(-removal * dtc);
    }

    /** One backward-Euler step of the point-kinetics equations with precursors in power units. */
    private void kinetics(double h, double rho) {
        Core c = core;
        double sumD = 0, sumB = 0;
        for (int i = 0; i < 6; i++) {
            double f = 1 + h * LAMBDA_I[i];
            sumD += LAMBDA_I[i] * c.precursors[i] / f;
            sumB += LAMBDA_I[i] * BETA_I[i] / f;
        }
        // Floored at a tenth of GEN so the step never divides by zero or a negative; the
        // prompt-critical step limit keeps it well above that.
        double denom = Math.max(0.1 * GEN, GEN - h * (rho - BETA) - h * h * sumB);
        double n = (GEN * c.n + h * sumD + h * GEN * SOURCE) / denom;
        n = Math.min(1000, Math.max(0, n));
        for (int i = 0; i < 6; i++) c.precursors[i] = (c.precursors[i] + h * BETA_I[i] * n) / (1 + h * LAMBDA_I[i]);
        c.n = n;
    }

    /** Fuel and coolant heat balance over h; returns heat into boiling, heat carried off and heat
     *  made, all as fractions of nominal power. */
    private double[] thermal(double h) {
        Core c = core;
        // Below half full the core is uncovered and steam cools it poorly. Decay heat is a slow
        // process: the water it boils off and the heat it leaves in an uncovered core count
        // timeCompression times.
        double cover = clamp(fill / TRIP_LEVEL, 0.005, 1);
        // slow is zero at compression 1. Worked: at compression 60 and cover 0.5, decay heat
        // counts 1 + 0.5 x 59 = 30.5 times.
        double fission = (1 - DECAY_SUM) * c.n, decay = c.decayHeat(), slow = Math.max(1, cfg.timeCompression) - 1;
        double made = fission + decay * (1 + (1 - cover) * slow);
        if (c.fuelK > OXIDATION_K && c.oxidised < 1) {
            // Zirconium and steam react faster the hotter it gets: about 0.3 % of the cladding per
            // second at 1100 C, the whole of it within a second near the melting point.
            double d = Math.min(1 - c.oxidised, 0.003 * Math.exp((c.fuelK - OXIDATION_K) / 120) * (1 - c.oxidised) * h);
            c.oxidised += d;
            made += OXIDATION_HEAT * d / h;
        }
        double toCoolant = cover * (c.fuelK - c.coolantK) / FUEL_RISE;
        c.fuelK += h * (made - toCoolant) / FUEL_CAP;
        // Damage only grows; the fuel counts as wholly molten 400 K above the melting point.
        if (c.fuelK > MELT_K) c.melted = Math.max(c.melted, Math.min(1, (c.fuelK - MELT_K) / 400));

        double tsat = saturation(pressure);
        double inlet = inletK();
        // coolantK is the mean of inlet and outlet, so the rise across the core is twice the mean
        // over the inlet.
        double out = 2 * flow * FLOW_HEAT * (c.coolantK - inlet);
        double net = toCoolant - out - WALL_LOSS * (c.coolantK - ROOM);
        double boil = 0;
        // 1 with the flow stopped, 0 from 5 % of nominal flow up, 0.5 at 2.5 %.
        double stagnant = flow < 0.05 ? 1 - flow / 0.05 : 0;
        if (net > 0 && c.coolantK >= tsat) {
            boil = net;
            net = 0;
        } else if (net > 0 && stagnant > 0 && c.coolantK >= 373.15) {
            // With the flow stopped the water boils on the hot fuel instead of carrying heat off.
            boil = net * stagnant;
            net -= boil;
        }
        c.coolantK += h * net / COOLANT_CAP;
        if (c.coolantK > tsat) {
            // Coolant cannot exceed saturation: the excess temperature is turned into boiling at
            // the coolant's heat capacity.
            boil += (c.coolantK - tsat) * COOLANT_CAP / h;
            c.coolantK = tsat;
        }
        // Worked: boiling at 0.2 of nominal gives a 25 % void target, capped at 80 %; without
        // boiling it is up to 5 % within 10 K of saturation.
        double voidTarget = boil > 0 ? Math.min(0.8, 0.15 + boil * 0.5)
                : 0.05 * clamp((c.coolantK - tsat + 10) / 10, 0, 1);
        c.voidFrac += (voidTarget - c.voidFrac) * Math.min(1, h);
        // The decay-heat share of the boiling counts slow-times, like the decay heat itself.
        return new double[] {boil * (1 + slow * decay / Math.max(1e-9, fission + decay)), out, made};
    }

    /** Two-out-of-four voting on each trip parameter; the trip latches until resetTrip. */
    private void protect() {
        // With protection off nothing new trips, but a latched trip stays.
        if (!protection) return;
        Core c = core;
        int mask = 0;
        if (votes(c.fuelK, TRIP_FUEL_K, true)) mask |= 1;
        if (votes(pressure, TRIP_PRESSURE, true)) mask |= 2;
        // The low-flow trip is armed only while at least two channels read power above 10 %.
        if (votes(c.n, 0.10, true) && votes(flow, cfg.tripLowFlow, false)) mask |= 4;
        if (votes(fill, TRIP_LEVEL, false)) mask |= 8;
        if (mask != 0) {
            tripMask |= mask;
            c.tripped = true;
            ines = Math.max(ines, 1);
        }
    }

    private boolean votes(double value, double setpoint, boolean above) {
        int count = 0;
        for (int ch = 0; ch < 4; ch++) {
            // Every channel takes its own draw. The flow vote is skipped below 10 % power, so the
            // draw count depends on the state, which is why draws is saved.
            double reading = value * (1 + CHANNEL_NOISE * noise());
            if (above ? reading > setpoint : reading < setpoint) count++;
        }
        return count >= 2;
    }

    /** Uniform noise in [-1, 1] from a SplitMix64 sequence of the seed. */
    private double noise() {
        long z = cfg.seed + (++draws) * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        // The top 53 bits give a uniform double in [0, 1), mapped to [-1, 1).
        return (z >>> 11) * 0x1.0p-53 * 2 - 1;
    }

    private void updateAlarms() {
        Core c = core;
        double tsat = saturation(pressure);
        int a = 0;
        // Alarm limits sit inside the trips: 900 C fuel is 100 K below the fuel trip, and 175 bar
        // is 10 under the pressure trip.
        if (c.fuelK > 1173.15) a |= 1;
        if (pressure > 175) a |= 2;
        if (flow < cfg.tripLowFlow + 0.1) a |= 4;
        if (fill < 0.7) a |= 8;
        if (period > 0 && period < 20) a |= 16;
        if (c.reactivity() >= 1) a |= 32;
        if (dnbr(tsat) < 1.3) a |= 64;
        if (voidPercent() > 30) a |= 128;
        if (c.fuelK > OXIDATION_K) a |= 256;
        if (c.oxidised > 0.001) a |= 512;
        if (c.melted > 0) a |= 1024;
        if (c.xenon > 1.5) a |= 2048;
        if (rodReserve() < 1) a |= 4096;
        if (heatSink < 0.3) a |= 8192;
        if (boilRate > 0) a |= 16384;
        if (c.tripped) a |= 32768;
        alarms = a;
        // INES levels: 1 any automatic trip, 2 prompt criticality or cladding oxidation, 3 over 10
        // % oxidised, 4 any melting, 5 over a quarter melted.
        if ((a & 32) != 0 || c.oxidised > 0.001) ines = Math.max(ines, 2);
        if (c.oxidised > 0.1) ines = Math.max(ines, 3);
        if (c.melted > 0) ines = Math.max(ines, 4);
        if (c.melted > 0.25) ines = Math.max(ines, 5);
    }

    /** Departure from nucleate boiling ratio: 2.1 at nominal, lower with less flow, less
     *  subcooling or more heat. */
    private double dnbr(double tsat) {
        // Below 1 % heat the ratio reads 9.99 instead of dividing by the small heat.
        if (thermal < 0.01) return 9.99;
        // Normalised to 45 K, the nominal margin of a 573 K hot leg against 618 K saturation at
        // 155 bar, so at nominal the ratio is about 2.1.
        double subcooling = clamp((tsat - hotLeg()) / 45.0, 0.05, 2);
        double cover = clamp(fill / TRIP_LEVEL, 0.005, 1);
        return 2.1 * Math.sqrt(Math.max(0.02, flow)) * (0.5 + 0.5 * subcooling) * cover / thermal;
    }

    private double voidPercent() {
        // The uncovered part counts as void: fill 0.6 with 10 % steam gives 50 %.
        return Math.min(100, core.voidFrac * 100 + (1 - fill) * 100);
    }

    private double rodReserve() {
        Core c = core;
        // Worth still to be inserted: with the regulating bank half in and the shutdown bank out,
        // the default bank worth gives 6 + 6 = 12 $.
        return cfg.regulatingRodWorth * (1 - bankWorth(c.regulating)) + SHUTDOWN_WORTH * (1 - c.shutdown);
    }

    private double inletK() {
        Core c = core;
        // At heatSink 1 the inlet is T_INLET, and at 0 it equals coolantK. Coolant below T_INLET
        // comes back unchanged.
        return c.coolantK - heatSink * Math.max(0, c.coolantK - T_INLET);
    }

    private double hotLeg() {
        // A stopped loop has no temperature difference across the core.
        return core.coolantK + (core.coolantK - inletK()) * Math.min(1, flow / 0.05);
    }

    public PlantSnapshot snapshot() {
        Core c = core;
        double rho = c.reactivity();
        double tsat = saturation(pressure);
        // Rods inserted from the top push the flux down; xenon above equilibrium does too.
        double axial = clamp(0.05 - c.regulating * (1 - c.regulating) - 0.1 * (c.xenon - 1), -1, 1);
        return new PlantSnapshot(prompt || rho >= 1, c.n, rho, period, rodReserve(), -XENON_WORTH * c.xenon, c.boron,
                c.decayHeat(), dnbr(tsat), voidPercent(), axial, thermal,
                0.5 * heatSink, 1600 * carried * heatSink, carried * heatSink,
                tripMask, alarms, ines, c.tripped, hotLeg(), inletK(),
                c.fuelK, c.oxidised * cfg.zirconiumHydrogenKg, c.oxidised, c.melted);
    }

    /** Everything that evolves, in a fixed order; load reads it back, tolerating other lengths. */
    public double[] save() {
        Core c = core;
        // The order here and in load must match; new values go at the end so older saves still
        // load through at's fallback.
        double[] d = new double[44];
        int i = 0;
        d[i++] = c.n;
        for (double p : c.precursors) d[i++] = p;
        for (double h : c.decay) d[i++] = h;
        d[i++] = c.iodine;
        d[i++] = c.xenon;
        d[i++] = c.fuelK;
        d[i++] = c.coolantK;
        d[i++] = c.regulating;
        d[i++] = c.shutdown;
        d[i++] = c.tripped ? 1 : 0;
        d[i++] = c.enrichment;
        d[i++] = c.bonus;
        d[i++] = c.boron;
        d[i++] = c.oxidised;
        d[i++] = c.melted;
        d[i++] = c.voidFrac;
        d[i++] = targetReg;
        d[i++] = targetSd;
        d[i++] = flow;
        d[i++] = heatSink;
        d[i++] = fill;
        d[i++] = pressure;
        d[i++] = protection ? 1 : 0;
        d[i++] = tripMask;
        d[i++] = alarms;
        d[i++] = ines;
        // An infinite period is saved as 0; load turns 0 back into infinity.
        d[i++] = Double.isFinite(period) ? period : 0;
        d[i++] = boilRate;
        d[i++] = carried;
        d[i++] = thermal;
        d[i++] = balance ? 1 : 0;
        d[i++] = draws;
        d[i] = prompt ? 1 : 0;
        return d;
    }

    public void load(double[] d) {
        Core c = core;
        int i = 0;
        c.n = at(d, i++, c.n);
        for (int k = 0; k < 6; k++) c.precursors[k] = at(d, i++, c.precursors[k]);
        for (int k = 0; k < 3; k++) c.decay[k] = at(d, i++, c.decay[k]);
        c.iodine = at(d, i++, c.iodine);
        c.xenon = at(d, i++, c.xenon);
        c.fuelK = at(d, i++, c.fuelK);
        c.coolantK = at(d, i++, c.coolantK);
        c.regulating = at(d, i++, c.regulating);
        c.shutdown = at(d, i++, c.shutdown);
        c.tripped = at(d, i++, c.tripped ? 1 : 0) > 0.5;
        c.enrichment = at(d, i++, c.enrichment);
        c.bonus = at(d, i++, c.bonus);
        c.boron = at(d, i++, c.boron);
        c.oxidised = at(d, i++, c.oxidised);
        c.melted = at(d, i++, c.melted);
        c.voidFrac = at(d, i++, c.voidFrac);
        targetReg = at(d, i++, targetReg);
        targetSd = at(d, i++, targetSd);
        flow = at(d, i++, flow);
        heatSink = at(d, i++, heatSink);
        fill = at(d, i++, fill);
        pressure = at(d, i++, pressure);
        protection = at(d, i++, protection ? 1 : 0) > 0.5;
        tripMask = (int) at(d, i++, tripMask);
        alarms = (int) at(d, i++, alarms);
        ines = (int) at(d, i++, ines);
        double p = at(d, i++, 0);
        period = p == 0 ? Double.POSITIVE_INFINITY : p;
        boilRate = at(d, i++, boilRate);
        carried = at(d, i++, carried);
        thermal = at(d, i++, thermal);
        balance = at(d, i++, 0) > 0.5;
        draws = (long) at(d, i++, draws);
        prompt = at(d, i, 0) > 0.5;
    }

    /** A saved value, or the current one where the array is shorter or the value is not finite. */
    private static double at(double[] d, int i, double fallback) {
        return i < d.length && Double.isFinite(d[i]) ? d[i] : fallback;
    }

    /** Saturation temperature of water, K, interpolated in the logarithm of the pressure. */
    static double saturation(double bar) {
        // Above 221 bar the temperature stays at 647.1 K; 155 bar gives 618 K.
        double[] p = {1, 10, 50, 100, 155, 221};
        double[] t = {373.15, 453.0, 537.1, 584.1, 618.0, 647.1};
        if (bar <= p[0]) return t[0];
        for (int i = 1; i < p.length; i++) {
            if (bar <= p[i]) {
                double f = Math.log(bar / p[i - 1]) / Math.log(p[i] / p[i - 1]);
                return t[i - 1] + f * (t[i] - t[i - 1]);
            }
        }
        return t[t.length - 1];
    }

    /** Integral worth of a bank inserted to z: the classic S-curve, steepest mid-stroke. */
    private static double bankWorth(double z) {
        // The worth is 0, 0.5 and 1 at z = 0, 0.5 and 1; the slope 1 - cos(2 pi z) is 0 at both
        // ends and 2 mid-stroke.
        return z - Math.sin(2 * Math.PI * z) / (2 * Math.PI);
    }

    private static double approach(double v, double target, double step) {
        return v < target ? Math.min(target, v + step) : Math.max(target, v - step);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** The reactor core: neutron population, temperatures, rods, poisons and damage. */
    public final class Core {
        private double n = 1e-6;
        private final double[] precursors = new double[6];
        private final double[] decay = new double[3];
        private double iodine, xenon;
        private double fuelK = ROOM, coolantK = ROOM;
        private double regulating = 1, shutdown = 1;
        private boolean tripped;
        // Until the owner sets them: reactor-grade fuel at 4 % and the Reactor Creator's eight
        // graphite blocks, worth 0.15 $ each.
        private double enrichment = 4.0;
        private double bonus = 1.2;
        private double boron;
        private double oxidised, melted, voidFrac;

        private Core() {
            for (int i = 0; i < 6; i++) precursors[i] = BETA_I[i] * n / LAMBDA_I[i];
        }

        public double rodRegulating() { return regulating; }
        public double power() { return n; }
        public double meanFuelTemp() { return fuelK; }
        public double outletTemp() { return hotLeg(); }
        public double meanIodine() { return iodine; }
        public double meanXenon() { return xenon; }

        /**
         * Only the temperatures change; precursors, poisons and void are left as they are.
         */
        public void setTemperaturesInstant(double fuel, double coolant) {
            fuelK = fuel;
            coolantK = coolant;
        }

        public void setRodsInstant(double reg, double sd) {
            // The targets move too, so the rods stay put instead of driving back.
            regulating = targetReg = clamp(reg, 0, 1);
            shutdown = targetSd = clamp(sd, 0, 1);
        }

        public void setScram(boolean scram) {
            tripped = scram;
            // Clearing the scram leaves tripMask as it is; resetTrip clears both.
            if (scram) tripMask |= 16;
        }

        public void setEnrichment(double pct) { enrichment = pct; }

        /** Extra reactivity in dollars, e.g. from graphite. */
        public void setBonusReactivity(double dollars) { bonus = dollars; }

        double decayHeat() {
            return decay[0] + decay[1] + decay[2];
        }

        /**
         * Reactivity in dollars. Fresh fuel is worth 12 $ x (1 - 1.6 / enrichment): 7.2 $ at 4 %,
         * nothing at 1.6 % and deeply negative for natural uranium. Void counts the uncovered
         * part of the core as well as steam.
         */
        double reactivity() {
            // Enrichment is floored at 0.1 % so the division never hits zero; at the floor the
            // fuel is worth -180 $.
            double fuel = 12 * (1 - 1.6 / Math.max(0.1, enrichment));
            double rods = cfg.regulatingRodWorth * bankWorth(regulating) + SHUTDOWN_WORTH * shutdown;
            // Neither temperature term counts below room temperature. Worked at full power (fuel
            // about 910 K, coolant 560.5 K): Doppler about 1.96 $, moderator about 2.28 $.
            double doppler = DOPPLER * (Math.sqrt(Math.max(ROOM, fuelK)) - Math.sqrt(ROOM));
            double moderator = MODERATOR * Math.max(0, coolantK * coolantK - ROOM * ROOM);
            return fuel + bonus - rods - doppler - moderator - VOID * voidPercent()
                    - XENON_WORTH * xenon - BORON * boron;
        }
    }
}
