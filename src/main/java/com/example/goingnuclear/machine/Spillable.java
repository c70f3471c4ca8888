package com.example.goingnuclear.machine;

/**
 * A block entity holding radioactive liquid that spills as contamination when the block breaks.
 */
public interface Spillable {
    /** Radioactive liquid held, in mB. */
    int radioactiveVolume();
}
