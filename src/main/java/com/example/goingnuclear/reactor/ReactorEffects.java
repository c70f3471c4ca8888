package com.example.goingnuclear.reactor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Client-side ambient particles. Reactor state arrives through the controller's update tag and is
 * kept here by position, so desks and machines can show what a nearby reactor is doing. Only
 * common classes are used, so the class loads on a dedicated server too, where nothing feeds it.
 */
public final class ReactorEffects {
    private record State(boolean assembled, float tempC, float flux, boolean scram) {}

    /**
     * A concurrent map, so entries can be put or removed while another thread walks over them.
     */
    private static final Map<BlockPos, State> REACTORS = new ConcurrentHashMap<>();

    private ReactorEffects() {}

    public static void update(BlockPos pos, boolean assembled, float tempC, float flux, boolean scram) {
        // Made immutable because a mutable position passed in could change afterwards and move the
        // key.
        REACTORS.put(pos.immutable(), new State(assembled, tempC, flux, scram));
    }

    public static void remove(BlockPos pos) {
        // Matches by coordinates, so any position equal to the stored one removes the entry.
        REACTORS.remove(pos);
    }

    private static State nearest(BlockPos pos, double range) {
        State best = null;
        // Starting at range squared keeps out reactors beyond range. Because the check is <=, a
        // later entry at the same distance replaces an earlier one.
        double bestDist = range * range;
        for (Map.Entry<BlockPos, State> e : REACTORS.entrySet()) {
            double d = e.getKey().distSqr(pos);
            // Unassembled reactors are never followed, even when they are nearer.
            if (e.getValue().assembled() && d <= bestDist) {
                bestDist = d;
                best = e.getValue();
            }
        }
        return best;
    }

    /**
     * The desk's own tag is empty, so it follows the nearest assembled reactor within 32 blocks,
     * the range it links over. In alarm (scram, or above the 1000 °C red of the temperature dial)
     * the console sparks on most ticks; otherwise now and then.
     */
    public static void desk(Level level, BlockPos pos, RandomSource random) {
        State s = nearest(pos, 32);
        if (s == null) return;
        boolean alarm = s.scram() || s.tempC() > 1000;
        // Sparks on about 60 % of ticks in alarm and 8 % otherwise.
        if (random.nextFloat() >= (alarm ? 0.6f : 0.08f)) return;
        level.addParticle(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 1.05,
                pos.getZ() + 0.2 + random.nextDouble() * 0.6, 0, 0.02, 0);
    }

    /** Steam from the top: three puffs a tick at full intensity, one or two at 0.5. */
    public static void steam(Level level, BlockPos pos, RandomSource random, float intensity) {
        // The random part rounds the fraction: 0.5 gives 1.5 plus 0 to 1, so one or two puffs. 1.0
        // gives three puffs, and 0 gives none.
        int puffs = (int) (intensity * 3 + random.nextFloat());
        for (int i = 0; i < puffs; i++) {
            level.addParticle(ParticleTypes.CLOUD, pos.getX() + 0.3 + random.nextDouble() * 0.4, pos.getY() + 1.0,
                    pos.getZ() + 0.3 + random.nextDouble() * 0.4, 0, 0.05 + 0.1 * intensity, 0);
        }
    }

    /**
     * A machine near a running reactor (assembled, not scrammed, flux above 1e-3, the bottom of the
     * desk's flux bar being 1e-6) gives off a faint glow now and then, hotter reactors more often.
     */
    public static void structure(Level level, BlockPos pos, RandomSource random) {
        State s = nearest(pos, 16);
        if (s == null || s.scram() || s.flux() <= 1e-3f) return;
        // At 0 °C the chance is 2 %, at 500 °C it is 7 %, and from 1000 °C it is capped at 12 %.
        float chance = 0.02f + Math.min(0.1f, s.tempC() / 10000f);
        if (random.nextFloat() >= chance) return;
        level.addParticle(ParticleTypes.END_ROD, pos.getX() + random.nextDouble(), pos.getY() + 1.0,
                pos.getZ() + random.nextDouble(), 0, 0.01, 0);
    }
}
