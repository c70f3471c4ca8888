// Stand-in for the host (Minecraft): an explosion: breaks blocks by resistance and hurts entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean breaks;
    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean breaks) { this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.breaks = breaks; }
    void explode() {
        level.particles.add("explosion " + String.format("%.1f %.1f %.1f r=%.1f", x, y, z, radius));
        int r = (int) Math.ceil(radius);
        // Each block in a cube around the centre is tested on its own by distance and resistance,
        // while Minecraft traces rays outward, lets nearer blocks absorb the blast and scales
        // entity damage by exposure.
        if (breaks) for (int i = -r; i <= r; i++) for (int j = -r; j <= r; j++) for (int k = -r; k <= r; k++) {
            BlockPos p = BlockPos.containing(x + i, y + j, z + k);
            BlockState s = level.getBlockState(p);
            double d = Math.sqrt(p.getCenter().distanceToSqr(x, y, z));
            double power = radius * (0.7 + 0.6 * level.random.nextFloat()) - d * 0.75 - (s.getBlock().getExplosionResistance() + 0.3) * 0.3;
            if (!s.isAir() && s.getDestroySpeed(level, p) >= 0 && power > 0) level.setBlock(p, level.getFluidState(p).createLegacyBlock(), 3);
        }
        double reach = radius * 2;
        for (Entity e : level.getEntitiesOfClass(Entity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double dist = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (dist > 1) continue;
            double impact = 1 - dist;
            e.hurt(level.damageSources().explosion(this), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
    }
}
