// Stand-in for the host (Minecraft): a lingering cloud that gives its effects to those inside.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3, radiusPerTick;
    private int duration = 600;
    public AreaEffectCloud(Level level, double x, double y, double z) { super(level, 6, 0.5f); setPos(x, y, z); }
    public void setRadius(float r) { radius = r; }
    public void setDuration(int d) { duration = d; }
    public void setRadiusPerTick(float r) { radiusPerTick = r; }
    public void addEffect(MobEffectInstance e) { effects.add(e); }
    @Override public void tick() {
        super.tick();
        radius += radiusPerTick;
        if (tickCount >= duration || radius < 0.5f) { discard(); return; }
        if (tickCount % 5 != 0) return;
        // Unlike Minecraft, no per-entity reapplication delay is kept, so everyone inside gets the
        // effects again every 5 ticks.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, new AABB(getX() - radius, getY() - 1, getZ() - radius, getX() + radius, getY() + 3, getZ() + radius)))
            if (e.distanceToSqr(getX(), e.getY(), getZ()) <= radius * radius)
                for (MobEffectInstance m : effects) e.addEffect(new MobEffectInstance(m.getEffect(), m.getDuration() / 4, m.getAmplifier()));
    }
}
