package com.example.goingnuclear.reactor;

/**
 * Everything the control desk shows about a reactor, taken once per tick. Temperatures are in
 * degrees C, pressures in bar, fluids in mB; containment is -1 when the reactor has none, and
 * ext holds the plant model's readout (slot 17 is 1 when there is one).
 */
public record ReactorSnapshot(boolean linked, boolean assembled, ReactorState state, boolean scram, boolean venting,
                              float temperature, float pressure, float power, float decayHeat, float xenon,
                              float radiation, int insertion, int fuel, int fuelMax, int coolant, int coolantMax,
                              int waste, int wasteMax, float kEff, float flux, float enrichment, float poison,
                              float flowRate, float containment, float hydrogen, float fuelDamage,
                              int channels, int rods, int graphite, boolean pump, boolean manualValve, float[] ext) {
    /**
     * No reactor linked: cold at ambient temperature, rods fully in, no containment (so linking
     * does not log a lost containment) and an all-zero readout.
     */
    public static final ReactorSnapshot NONE = new ReactorSnapshot(false, false, ReactorState.COLD, false, false,
            ReactorControllerBlockEntity.AMBIENT, 1f, 0f, 0f, 0f, 0f, 100, 0, 0, 0, 0, 0, 0, 0f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f, 0, 0, 0, false, false, new float[18]);
}
