package com.example.goingnuclear.sim.engine;

/**
 * The plant's readings after a step. Power values are fractions of nominal, reactivities are in
 * dollars, temperatures in K. The period is infinite for steady power. tripMask holds the
 * protection parameters that tripped (bit 0 fuel temperature, 1 pressure, 2 low flow, 3 low
 * level, 4 manual), alarms the annunciator bits (see PlantSim).
 */
public record PlantSnapshot(boolean prompt, double power, double reactivityDollars, double periodSeconds,
                            double rodReserveDollars, double xenonWorth, double boronPpm, double decayHeat,
                            double minDnbr, double voidPercent, double axialOffset, double thermalPower,
                            double sgLevel, double steamFlow, double electricFraction,
                            int tripMask, int alarms, int inesLevel, boolean tripped,
                            double hotLegK, double coldLegK, double meanFuelK,
                            double hydrogenKgTotal, double claddingDamage, double meltFraction) {
}
