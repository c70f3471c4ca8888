package com.example.goingnuclear.reactor;

import com.example.goingnuclear.GoingNuclear;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The running reactors, for the desks that look for one and the radiation around them, and the
 * mod's advancements. Reactors register on every step they run and leave when they stop, are
 * removed or unload, so the set holds only live reactors.
 */
public final class Radiation {
    /**
     * Linked, so within() visits reactors in registration order, and reactors at equal distance
     * keep that order after the stable sort. The set is static and shared by every level, so
     * within() filters by level.
     */
    private static final Set<ReactorControllerBlockEntity> REACTORS = new LinkedHashSet<>();

    private Radiation() {}

    public static void register(ReactorControllerBlockEntity be) {
        REACTORS.add(be);
    }

    public static void unregister(ReactorControllerBlockEntity be) {
        REACTORS.remove(be);
    }

    /** Registered reactors of this level within range of pos, nearest first. */
    public static List<ReactorControllerBlockEntity> within(Level level, BlockPos pos, double range) {
        List<ReactorControllerBlockEntity> out = new ArrayList<>();
        for (ReactorControllerBlockEntity be : REACTORS) {
            // A removed entity may still sit in the set until it unregisters, so isRemoved is
            // checked too. Squared distances avoid a root: a range of 32 compares against 1024.
            if (be.getLevel() == level && !be.isRemoved() && be.getBlockPos().distSqr(pos) <= range * range) out.add(be);
        }
        out.sort((a, b) -> Double.compare(a.getBlockPos().distSqr(pos), b.getBlockPos().distSqr(pos)));
        return out;
    }

    @Nullable
    public static ReactorControllerBlockEntity nearest(Level level, BlockPos pos, double range) {
        List<ReactorControllerBlockEntity> found = within(level, pos, range);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Grants the advancement goingnuclear:id; granting it again does nothing. */
    public static void award(ServerPlayer player, String id) {
        var holder = player.getServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, id));
        // An id with no advancement on the server is skipped quietly.
        if (holder == null) return;
        // Every criterion is awarded, so the advancement completes whatever its requirements are.
        for (String criterion : holder.value().criteria().keySet()) player.getAdvancements().award(holder, criterion);
    }

    /** Grants the advancement to every player within radius blocks of pos. */
    public static void awardNear(ServerLevel level, BlockPos pos, double radius, String id) {
        for (ServerPlayer player : level.players()) {
            // Distance is measured to the centre of the block, not its corner.
            if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= radius * radius) {
                award(player, id);
            }
        }
    }
}
