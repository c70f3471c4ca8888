// Stand-in for the host (Minecraft): the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.level.Explosion;

public class DamageSources {
    private static final DamageSource LAVA = new DamageSource("lava"), ON_FIRE = new DamageSource("onFire"), MAGIC = new DamageSource("magic"), WITHER = new DamageSource("wither"), EXPLOSION = new DamageSource("explosion");
    public DamageSource lava() { return LAVA; }
    public DamageSource onFire() { return ON_FIRE; }
    public DamageSource magic() { return MAGIC; }
    public DamageSource wither() { return WITHER; }
    /**
     * The explosion argument is ignored; Minecraft credits its causing entities.
     */
    public DamageSource explosion(Explosion e) { return EXPLOSION; }
}
