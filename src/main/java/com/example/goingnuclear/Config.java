/*
 * Declares the mod's common settings as one ModConfigSpec, built by a single shared builder as the
 * static fields initialise from top to bottom. The push and pop calls sort the entries into the
 * sections "reactor", "radiation" and "worldgen", so the order of the fields, the pop chained into
 * RADIATION_EFFECTS and the static block decides which section each key lands in. SPEC is built
 * last, after the final pop. GoingNuclear registers it, and other code reads the current values
 * through each field's get().
 */
package com.example.goingnuclear;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    /**
     * Shared mutable builder: each field's chain adds its entry to whatever section is pushed at
     * that moment, so moving a field moves its key in the file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * push("reactor") opens the first section, and every entry up to the pop in RADIATION_EFFECTS
     * belongs to it.
     */
    public static final ModConfigSpec.BooleanValue MELTDOWN_ENABLED = BUILDER
            .push("reactor")
            .comment("If false, an overheated reactor just shuts down instead of exploding.")
            .define("meltdownEnabled", true);

    public static final ModConfigSpec.BooleanValue AUTO_SCRAM = BUILDER
            .comment("If true the reactor inserts all control rods by itself when it gets too hot, too pressurised or runs dry.")
            .define("autoScram", true);

    /**
     * The default of 12000 ticks is ten minutes per bucket per channel at full power, at 20 ticks
     * per second.
     */
    public static final ModConfigSpec.IntValue FUEL_LIFETIME_TICKS = BUILDER
            .comment("How many ticks one bucket (1000 mB) of liquid uranium feeds one fuel channel at full power.")
            .defineInRange("fuelLifetimeTicks", 12000, 200, 1_000_000);

    public static final ModConfigSpec.BooleanValue USE_NEW_MODEL = BUILDER
            .comment("Use the new reactor model (sim package: dollars of reactivity, decay heat, xenon, boil-off). False runs the old model.")
            .define("useNewModel", true);

    public static final ModConfigSpec.BooleanValue USE_PROTECTION = BUILDER
            .comment("The reactor protection system (two out of four voting) scrams the reactor automatically. False: only the manual scram works.")
            .define("protectionSystem", true);

    /**
     * With the default of 60, one real hour of xenon, decay heat or boil-off passes in 3600 / 60 =
     * 60 game seconds.
     */
    public static final ModConfigSpec.DoubleValue TIME_COMPRESSION = BUILDER
            .comment("Real-world seconds per game second for the slow processes (xenon, decay heat, boil-off). 120 means one real hour is 30 game seconds.")
            .defineInRange("timeCompression", 60.0, 10.0, 1000.0);

    /**
     * The default of 0.015 means a full stroke takes about 1 / 0.015 ≈ 67 seconds.
     */
    public static final ModConfigSpec.DoubleValue ROD_SPEED = BUILDER
            .comment("How fast the control rods move, fraction of the full stroke per second. A scram is much faster.")
            .defineInRange("rodSpeed", 0.015, 0.001, 1.0);

    public static final ModConfigSpec.DoubleValue OUTPUT_BASE_SU = BUILDER
            .comment("Stress units of a whole plant at 100 percent power: six steam turbines side by side.")
            .defineInRange("baseSU", 2_200_000.0, 1000.0, 100_000_000.0);

    public static final ModConfigSpec.DoubleValue OUTPUT_SCALE = BUILDER
            .comment("Multiplier of the stress units of every steam turbine.")
            .defineInRange("suScale", 1.0, 0.05, 2.0);

    public static final ModConfigSpec.DoubleValue STUCK_VALVE_CHANCE = BUILDER
            .comment("Chance that the pressuriser relief valve sticks open after it has opened (Three Mile Island). 0 disables it.")
            .defineInRange("stuckValveChance", 0.0, 0.0, 1.0);

    public static final ModConfigSpec.BooleanValue RANDOM_INCIDENTS = BUILDER
            .comment("If true, a running reactor now and then has a small incident: a coolant disturbance that heats it up, a spurious trip or a burst of the relief valve.")
            .define("randomIncidents", true);

    public static final ModConfigSpec.BooleanValue ACCIDENTS_ENABLED = BUILDER
            .comment("If false, hydrogen explosions and containment failures are switched off.")
            .define("accidentsEnabled", true);

    /**
     * pop() has to come before push("radiation") and define, so that this key and the ones after
     * it sit under radiation and not nested inside reactor.
     */
    public static final ModConfigSpec.BooleanValue RADIATION_EFFECTS = BUILDER
            .pop()
            .push("radiation")
            .comment("If false, reactors never poison players standing next to them.")
            .define("radiationEffects", true);

    public static final ModConfigSpec.BooleanValue ITEM_RADIATION = BUILDER
            .comment("If false, carrying raw or processed uranium never irradiates the player.")
            .define("itemRadiation", true);

    /**
     * With the default of 20000, one game second counts as 20000 real seconds, about 5.6 hours of
     * exposure.
     */
    public static final ModConfigSpec.DoubleValue DOSE_TIME_SCALE = BUILDER
            .comment("Time scale of exposure: one game second counts as this many real seconds of exposure.",
                    "Real dose rates from uranium are tiny; without this scale nobody would ever get a dose in a play session.")
            .defineInRange("doseTimeScale", 20000.0, 0.0, 1e9);

    public static final ModConfigSpec.DoubleValue DOSE_RECOVERY_MSV_PER_SECOND = BUILDER
            .comment("How many millisievert of accumulated dose the body repairs every second.")
            .defineInRange("doseRecoveryMsvPerSecond", 0.05, 0.0, 1000.0);

    public static final ModConfigSpec.DoubleValue BLOCK_THICKNESS_CM = BUILDER
            .comment("How many centimetres of material one block counts as when radiation passes through it (shielding).")
            .defineInRange("blockThicknessCm", 10.0, 0.1, 1000.0);

    static {
        // This block runs in field order, between BLOCK_THICKNESS_CM and CAVERN_CHANCE_PER_CHUNK,
        // and closes the radiation section so that worldgen is opened at the top level; placed
        // anywhere else it would shift which keys are nested.
        BUILDER.pop();
    }

    public static final ModConfigSpec.DoubleValue CAVERN_CHANCE_PER_CHUNK = BUILDER
            .push("worldgen")
            .comment("Chance per chunk of a radioactive cavern (a big cave with uranium ore in the walls) deep underground.")
            .defineInRange("cavernChancePerChunk", 0.03, 0.0, 1.0);

    public static final ModConfigSpec.BooleanValue ORE_ENABLED = BUILDER
            .comment("Generate uranium ore.")
            .define("oreEnabled", true);

    public static final ModConfigSpec.DoubleValue ORE_CHANCE_PER_CHUNK = BUILDER
            .comment("Chance that a chunk contains a uranium vein at all. Never more than one vein per chunk.")
            .defineInRange("veinChancePerChunk", 0.12, 0.0, 1.0);

    /**
     * The minimum and maximum vein sizes are each range-checked only on their own, from 1 to 64.
     */
    public static final ModConfigSpec.IntValue ORE_MIN_VEIN_SIZE = BUILDER
            .comment("Smallest vein size in blocks.")
            .defineInRange("minVeinSize", 1, 1, 64);

    public static final ModConfigSpec.IntValue ORE_MAX_VEIN_SIZE = BUILDER
            .comment("Largest vein size in blocks.")
            .defineInRange("maxVeinSize", 3, 1, 64);

    /**
     * The defaults give a band from Y -64 up to Y -40.
     */
    public static final ModConfigSpec.IntValue ORE_MIN_Y = BUILDER
            .comment("Lowest Y level of a vein.")
            .defineInRange("minY", -64, -64, 320);

    public static final ModConfigSpec.IntValue ORE_MAX_Y = BUILDER
            .comment("Highest Y level of a vein.")
            .defineInRange("maxY", -40, -64, 320);

    /**
     * This pop closes worldgen, leaving the builder back at the root before build(); it has to be
     * the last initializer, because entries defined after build() would not be part of SPEC.
     */
    static final ModConfigSpec SPEC = BUILDER.pop().build();

}
