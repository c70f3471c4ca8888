package com.example.goingnuclear.reactor;

import java.util.Locale;

/**
 * What the reactor is doing, as shown on the goggles and the control desk.
 */
public enum ReactorState {
    COLD(0), HEATING(0), CRITICAL(1), POWER(0), OVERHEATED(2), FUEL_DAMAGE(2), MELTDOWN(2);

    /**
     * 0 is normal running (the desk's green lamp), 1 a warning (amber) and 2 an alarm (red, and
     * the desk sounds its alarm). Criticality on its own is only a warning: it is normal while
     * starting up, but the reactor is not yet at power.
     */
    private final int severity;

    ReactorState(int severity) {
        this.severity = severity;
    }

    public int severity() {
        return severity;
    }

    public String langKey() {
        return "reactor.goingnuclear.state." + name().toLowerCase(Locale.ROOT);
    }
}
