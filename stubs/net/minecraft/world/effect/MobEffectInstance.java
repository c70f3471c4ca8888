// Stand-in for the host (Minecraft): an active status effect; regeneration, poison and wither act on health.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }
    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean tick(LivingEntity e) {
        if (duration <= 0) return false;
        int interval = Math.max(1, (effect == MobEffects.REGENERATION ? 50 : effect == MobEffects.POISON ? 25 : 40) >> amplifier);
        if (duration % interval == 0) {
            // Heals only below a fixed 20 health, where Minecraft compares with the entity's
            // maximum health.
            if (effect == MobEffects.REGENERATION && e.getHealth() < 20) e.heal(1);
            else if (effect == MobEffects.POISON && e.getHealth() > 1) e.hurt(e.level().damageSources().magic(), 1);
            else if (effect == MobEffects.WITHER) e.hurt(e.level().damageSources().wither(), 1);
        }
        return --duration > 0;
    }
}
