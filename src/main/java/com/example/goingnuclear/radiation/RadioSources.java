package com.example.goingnuclear.radiation;

/**
 * Radiation sources and what they give off.
 */
public final class RadioSources {
    private RadioSources() {}

    /**
     * What a source gives off: its activity in decays per second, the share of decays giving an
     * alpha, a beta and a gamma, the gamma energy, and whether it is a dust that can be breathed
     * in (only then does the alpha part count).
     */
    public record Emission(double activityBq, double alphaFraction, double betaFraction,
                           double gammaFraction, double gammaMeV, boolean dust) {
        /**
         * A source that gives off nothing. Zero activity makes every share and the gamma energy
         * count for nothing, and it is not a dust.
         */
        public static final Emission NONE = new Emission(0, 0, 0, 0, 0, false);
    }
}
