package com.example.goingnuclear.sim.engine;

/**
 * Tuning of one plant simulation. The fields are public and read on every step, so the owner can
 * change them while the simulation runs.
 */
public class PlantConfig {
    /** Real seconds per simulated second for the slow processes: xenon, iodine, decay heat. */
    public double timeCompression = 60.0;
    /** Rod speed in fractions of the full stroke per second; a trip drives them 20 times faster. */
    public double rodSpeed = 0.015;
    /** Low-flow trip setpoint, as a fraction of nominal flow; it is armed above 10 % power. */
    public double tripLowFlow = 0.45;
    /** Seed of the protection channels' measurement noise, so a plant's trips are repeatable. */
    public long seed;
    /** Worth of the regulating bank over its full stroke, in dollars. */
    public double regulatingRodWorth = 12.0;
    /** Hydrogen made when all cladding has oxidised, in kg (about 20 t of zirconium in a 1 GW core). */
    public double zirconiumHydrogenKg = 900.0;

    /** A fresh config with the defaults; each call returns a new object, as owners change it. */
    public static PlantConfig standard() {
        // There is no shared instance, since owners change fields in place and would retune every
        // plant at once. seed stays 0 unless set, so unseeded plants share one noise sequence.
        return new PlantConfig();
    }
}
