// Stand-in for the host (Minecraft): a level: blocks, block entities and entities kept in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    /**
     * Seeded with 0, so every level draws the same sequence, unlike Minecraft, whose level random
     * is not fixed.
     */
    public final RandomSource random = RandomSource.create(0);
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>(), particles = new ArrayList<>();
    private final Function<BlockPos, BlockState> terrain;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    private final DamageSources damageSources = new DamageSources();
    protected Level(ResourceKey<Level> dimension, boolean clientSide, Function<BlockPos, BlockState> terrain) { this.dimension = dimension; isClientSide = clientSide; this.terrain = terrain; }
    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Always null in this stub, while a server-side Minecraft level returns its server.
     */
    public MinecraftServer getServer() { return null; }
    public long getGameTime() { return gameTime; }
    public DamageSources damageSources() { return damageSources; }
    /**
     * Every position within build height counts as loaded, unlike Minecraft, which asks whether
     * its chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks.get(pos);
        return s != null ? s : terrain.apply(pos);
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos); if (be != null) be.setRemoved(); }
    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int x, int z) { return new net.minecraft.world.level.chunk.LevelChunk(this, x, z); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null && !be.getType().isValid(state)) { removeBlockEntity(pos); be = null; }
            if (be == null) { be = eb.newBlockEntity(pos, state); if (be != null) setBlockEntity(be); }
            else be.setBlockState(state);
        }
        if (!isClientSide && getBlockState(pos) == state) state.onPlace(this, pos, old, false);
        // Only flag bit 1 is honoured here; Minecraft also uses bit 2 to send the change to
        // clients and other bits for neighbour shape updates.
        if ((flags & 1) != 0) updateNeighborsAt(pos, old.getBlock());
        return true;
    }
    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), from, pos);
    }
    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) { if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false); }
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public int getSignal(BlockPos pos, Direction dir) { return getBlockState(pos).getSignal(this, pos, dir); }
    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }
    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound.getLocation() + String.format(" %.1f %.1f %.1f", x, y, z)); }
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) { playSound(null, pos, sound, source, volume, pitch); }
    public void addParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) { particles.add(p + String.format(" %.1f %.1f %.1f", x, y, z)); }
    public void levelEvent(int type, BlockPos pos, int data) { particles.add("event " + type + " " + pos.toString()); }
    /**
     * Ticks are dropped in this stub, so a scheduled tick never fires, while Minecraft queues it
     * to run after the delay.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {}
    public boolean addFreshEntity(Entity e) { if (!entities.contains(e)) entities.add(e); e.setLevel(this); return true; }
    public void removeEntity(Entity e) { entities.remove(e); }
    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }
    public List<? extends Player> players() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> c, AABB box) { return getEntitiesOfClass(c, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> c, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (c.isInstance(e) && box.intersects(e.getBoundingBox()) && filter.test(c.cast(e))) out.add(c.cast(e));
        return out;
    }
    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) { return cap.getCapability(getBlockEntity(pos), context); }
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion ex = new Explosion(this, source, x, y, z, radius, interaction != ExplosionInteraction.NONE);
        ex.explode();
        return ex;
    }
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
