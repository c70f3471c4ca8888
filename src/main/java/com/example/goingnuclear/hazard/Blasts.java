package com.example.goingnuclear.hazard;

import com.example.goingnuclear.net.FlashPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Steam and hydrogen explosions. A sealed containment takes the blast: it hurts whoever is inside
 * but breaks no blocks. Without one the blast tears the building open like TNT. Either way the
 * players nearby see the flash.
 */
public final class Blasts {
    /** Players within this many blocks see a flash. */
    private static final double FLASH_RANGE = 64.0;

    private Blasts() {}

    public static void steamExplosion(ServerLevel level, double x, double y, double z, float power, boolean contained) {
        if (contained) {
            // Steam fills the space around the vessel out to about twice the blast power.
            hurtInside(level, x, y, z, power, new AABB(x, y, z, x, y, z).inflate(power * 2));
        } else {
            // No source entity, and BLOCK interaction lets the blast break blocks.
            level.explode(null, x, y, z, power, Level.ExplosionInteraction.BLOCK);
        }
        flash(level, x, y, z, power);
    }

    public static void hydrogenBlast(ServerLevel level, double x, double y, double z, float power, boolean contained,
                                     BlockPos boxMin, BlockPos boxMax) {
        if (contained) {
            // The hydrogen burns in the dome around the vessel: the vessel box grown by the power.
            AABB box = new AABB(boxMin.getX(), boxMin.getY(), boxMin.getZ(),
                    boxMax.getX() + 1, boxMax.getY() + 1, boxMax.getZ() + 1).inflate(power);
            hurtInside(level, x, y, z, power, box);
        } else {
            level.explode(null, x, y, z, power, Level.ExplosionInteraction.BLOCK);
        }
        flash(level, x, y, z, power);
    }

    /** Explosion damage as vanilla scales it, falling off to nothing at twice the power. */
    private static void hurtInside(ServerLevel level, double x, double y, double z, float power, AABB box) {
        double reach = power * 2.0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
            // impact is 1 at the centre and 0 at the reach. For power 6, reach is 12, and a mob 6
            // blocks away has impact 0.5 and takes (0.25 + 0.5) / 2 * 7 * 12 + 1 = 32.5 damage.
            double impact = 1.0 - Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            // The box corners reach past the sphere, so entities there are skipped.
            if (impact <= 0) continue;
            e.hurt(level.damageSources().explosion(null), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }

    /** Sends the flash to players within 64 blocks; strength falls linearly with distance and is
     *  full for a blast of power 10. */
    static void flash(ServerLevel level, double x, double y, double z, float power) {
        // Only players in the blast's own level.
        for (ServerPlayer p : level.players()) {
            double d = Math.sqrt(p.distanceToSqr(x, y, z));
            if (d > FLASH_RANGE) continue;
            // A power 6 blast seen from 32 blocks: (1 - 0.5) * 0.6 = 0.3.
            float strength = (float) ((1.0 - d / FLASH_RANGE) * Math.min(1.0, power / 10.0));
            // The flash lasts 10 + 4 * power ticks: 34 for power 6 and 50 for power 10.
            PacketDistributor.sendToPlayer(p, new FlashPayload(10 + Math.round(power * 4), strength));
        }
    }
}
