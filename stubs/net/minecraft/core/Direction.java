// Stand-in for the host (Minecraft): a block face direction.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);
    private final int dx, dy, dz, d2;
    Direction(int dx, int dy, int dz, int d2) { this.dx = dx; this.dy = dy; this.dz = dz; this.d2 = d2; }
    public int getStepX() { return dx; }
    public int getStepY() { return dy; }
    public int getStepZ() { return dz; }
    public Axis getAxis() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public static Direction getRandom(net.minecraft.util.RandomSource r) { return values()[r.nextInt(values().length)]; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException(); }; }
    public int get2DDataValue() { return d2; }
    /**
     * Negative values go through floorMod here, so -1 gives 3 and thus EAST. Minecraft takes the
     * absolute value of v % 4, so -1 gives WEST.
     */
    public static Direction from2DDataValue(int v) { for (Direction d : values()) if (d.d2 == Math.floorMod(v, 4)) return d; return NORTH; }
    public static Direction fromYRot(double rot) { return from2DDataValue((int) Math.floor(rot / 90.0 + 0.5) & 3); }
    public String getName() { return name().toLowerCase(); }
    @Override public String getSerializedName() { return getName(); }
    public enum Axis implements StringRepresentable {
        X, Y, Z;
        public String getName() { return name().toLowerCase(); }
        @Override public String getSerializedName() { return getName(); }
    }
}
