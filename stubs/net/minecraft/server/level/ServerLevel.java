// Stand-in for the host (Minecraft): the server level; tick() runs game time, scheduled ticks, block entity tickers and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private record Scheduled(BlockPos pos, Block block, long due) {}
    private final MinecraftServer server;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Function<BlockPos, BlockState> terrain) {
        super(dimension, false, terrain);
        this.server = server;
        server.addLevel(this);
    }
    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { scheduled.add(new Scheduled(pos, block, gameTime + delay)); }
    public <T extends ParticleOptions> int sendParticles(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Adds one particle and passes the spread values as its velocity; the game sends count
        // particles, spread by those offsets, to nearby players.
        addParticle(p, x, y, z, dx, dy, dz);
        // Returns count, where the game returns how many players the particles were sent to.
        return count;
    }
    public void tick() {
        gameTime++;
        List<Scheduled> due = new ArrayList<>();
        for (Iterator<Scheduled> it = scheduled.iterator(); it.hasNext(); ) { Scheduled s = it.next(); if (s.due <= gameTime) { due.add(s); it.remove(); } }
        for (Scheduled s : due) { BlockState st = getBlockState(s.pos); if (st.is(s.block)) st.tick(this, s.pos, random); }
        for (BlockEntity be : blockEntities()) if (!be.isRemoved()) tickBlockEntity(be);
        for (Entity e : getAllEntities()) if (!e.isRemoved()) e.tick();
    }
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> t = be.getBlockState().getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (t != null) t.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }
}
