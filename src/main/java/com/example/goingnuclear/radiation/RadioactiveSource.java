package com.example.goingnuclear.radiation;

/**
 * A block entity that radiates; the ambient rate around players sums what every loaded source
 * gives off.
 */
public interface RadioactiveSource {
    /**
     * Read for every loaded source each time the ambient rate is summed.
     */
    RadioSources.Emission emission();
}
