// Stand-in for the host (Catnip): the way an on-screen control hint points.
package net.createmod.catnip.math;

public enum Pointing { UP, LEFT, DOWN, RIGHT }
