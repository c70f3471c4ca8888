package com.example.goingnuclear.world;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.radiation.RadiationHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Radioactive deposits of a level, per block column, in mB of released coolant or fuel. Each
 * column holds three groups of isotopes: short-lived ones (half-life 10 minutes), medium ones
 * (8 hours) and long-lived ones that practically never decay. Like the reactor's slow processes
 * they decay timeCompression times faster than real time. Water on a column washes it clean.
 */
public class Fallout extends SavedData {
    /** Activity of one mB of deposit, Bq. */
    public static final double BQ_PER_MB = 1e6;
    /**
     * The shares add up to 1, so the deposit is split without loss.
     */
    private static final double[] SHARE = {0.5, 0.3, 0.2};
    private static final double[] HALF_LIFE = {600, 28800, Double.POSITIVE_INFINITY};
    /** A column with less than this left is dropped. */
    private static final double TRACE = 1e-3;

    /** Column key -> short, medium and long groups (mB) and the y the deposit lies on. */
    private final Map<Long, double[]> columns = new HashMap<>();
    private ServerLevel level;

    public static Fallout get(ServerLevel level) {
        Fallout f = level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(Fallout::new, Fallout::load), GoingNuclear.MODID + "_fallout");
        // The load factory has no level, so it is set on every call. Until then, surface falls
        // back to the given y.
        f.level = level;
        return f;
    }

    /** A cloud of amount mB settles evenly over the columns within sqrt(amount) / 3 blocks. */
    public void release(BlockPos pos, double amount) {
        // For example, 36 mB spreads over a radius of 2.
        deposit(pos, Math.sqrt(Math.max(0, amount)) / 3, amount);
    }

    /** Spreads amount mB evenly over the columns within radius blocks of pos. */
    public void deposit(BlockPos pos, double radius, double amount) {
        int r = (int) Math.floor(radius);
        int count = 0;
        // Count the cells first so that the shares add up to amount. With radius 1.5, r is 1 and
        // all 9 cells qualify (corners 2 ≤ 2.25), so 18 mB gives 2 mB each.
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) if (dx * dx + dz * dz <= radius * radius) count++;
        if (count == 0 || amount <= 0) return;
        double each = amount / count;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > radius * radius) continue;
                int x = pos.getX() + dx, z = pos.getZ() + dz;
                // An existing column keeps the y of its first deposit.
                double[] c = columns.computeIfAbsent(key(x, z), k -> new double[] {0, 0, 0, surface(x, pos.getY(), z)});
                for (int g = 0; g < 3; g++) c[g] += each * SHARE[g];
            }
        }
        setDirty();
    }

    /** The first open cell above the ground near y: where the dust settles. */
    private int surface(int x, int y, int z) {
        if (level == null) return y;
        int top = y + 8;
        while (top > y - 24 && level.getBlockState(new BlockPos(x, top - 1, z)).isAir()) top--;
        return top;
    }

    /** Deposit left on a column, mB. */
    public double amount(int x, int z) {
        double[] c = columns.get(key(x, z));
        return c == null ? 0 : c[0] + c[1] + c[2];
    }

    /** The y a column's deposit lies on, or the given default where it has none. */
    public int surfaceY(int x, int z, int fallback) {
        double[] c = columns.get(key(x, z));
        return c == null ? fallback : (int) c[3];
    }

    /** Exposure rate 1 m above a column from its own deposit, µSv per game second. */
    public double columnRate(int x, int z) {
        return RadiationHandler.gammaRate(amount(x, z) * BQ_PER_MB, 1.0, 1.0, 1.0) * Config.DOSE_TIME_SCALE.get();
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel sl && sl.getGameTime() % 20 == 0) get(sl).tick(sl);
    }

    /** Once a second: decay, and wash off columns with water on or in their surface. */
    private void tick(ServerLevel level) {
        if (columns.isEmpty()) return;
        // The tick runs once per game second, so one step covers TIME_COMPRESSION seconds of
        // decay.
        double seconds = Config.TIME_COMPRESSION.get();
        Iterator<Map.Entry<Long, double[]>> it = columns.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            double[] c = e.getValue();
            // The long group has an infinite half-life, so its factor is 0.5^0 = 1 and it never
            // shrinks.
            for (int g = 0; g < 3; g++) c[g] *= Math.pow(0.5, seconds / HALF_LIFE[g]);
            long k = e.getKey();
            BlockPos at = new BlockPos((int) (k >> 32), (int) c[3], (int) k);
            boolean washed = level.getBlockState(at).getFluidState().is(FluidTags.WATER)
                    || level.getBlockState(at.below()).getFluidState().is(FluidTags.WATER);
            // Removing through the iterator keeps the loop valid while it drops columns.
            if (washed || c[0] + c[1] + c[2] < TRACE) it.remove();
        }
        setDirty();
    }

    private static long key(int x, int z) {
        // x goes in the high 32 bits. z is masked so that a negative z does not sign-extend over
        // x. tick splits the key back with k >> 32 and (int) k.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (var e : columns.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putLong("Key", e.getKey());
            c.putDouble("Short", e.getValue()[0]);
            c.putDouble("Medium", e.getValue()[1]);
            c.putDouble("Long", e.getValue()[2]);
            c.putInt("Y", (int) e.getValue()[3]);
            list.add(c);
        }
        tag.put("Columns", list);
        return tag;
    }

    private static Fallout load(CompoundTag tag, HolderLookup.Provider registries) {
        Fallout f = new Fallout();
        ListTag list = tag.getList("Columns", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            f.columns.put(c.getLong("Key"), new double[] {c.getDouble("Short"), c.getDouble("Medium"),
                    c.getDouble("Long"), c.getInt("Y")});
        }
        return f;
    }
}
