package com.example.goingnuclear.reactor;

/**
 * Marks a block as part of the reactor vessel. The controller's scan floods through connected
 * parts to find the structure, and every cell of the shell must be one.
 */
public interface ReactorPart {
}
