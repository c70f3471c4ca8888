// Stand-in for the host (Minecraft): an entity: a position in a level, with attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private Level level;
    private double x, y, z;
    private float yRot;
    private UUID uuid = UUID.randomUUID();
    private boolean removed, shiftKeyDown;
    private int remainingFireTicks;
    public int tickCount;
    protected final float width, height;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected Entity(Level level, float width, float height) { this.level = level; this.width = width; this.height = height; }
    public Level level() { return level; }
    /**
     * Shares the level's random source; in Minecraft each entity has its own.
     */
    public net.minecraft.util.RandomSource getRandom() { return level.random; }
    public void setLevel(Level l) { level = l; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID id) { uuid = id; }
    public double distanceToSqr(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; if (level != null) level.removeEntity(this); }
    public boolean isSpectator() { return false; }
    public void igniteForSeconds(float s) { remainingFireTicks = Math.max(remainingFireTicks, (int) (s * 20)); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0 && --remainingFireTicks % 20 == 0 && level != null) hurt(level.damageSources().onFire(), 1);
        // Only the block at the entity's position gets entityInside, once per tick, whereas
        // Minecraft checks every block the bounding box overlaps as part of movement.
        if (level != null) { BlockPos p = blockPosition(); level.getBlockState(p).entityInside(level, p, this); }
    }
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> t.createDefault()); }
    public <T> T setData(AttachmentType<T> type, T value) { @SuppressWarnings("unchecked") T old = (T) attachments.put(type, value); onDataChanged(type, value); return old; }
    protected <T> void onDataChanged(AttachmentType<T> type, T value) {}
}
