package com.example.goingnuclear.net;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.world.Fallout;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server to client: the fallout around a player, one value per block column of a SIZE x SIZE
 * square centred on the player's column (x, z), one row per z, west to east along each; each value is the exposure
 * rate 1 m above that column from its own deposit, in µSv per game second like the Geiger counter.
 */
public record FalloutMapPayload(int x, int z, float[] rates) implements CustomPacketPayload {
    /**
     * The size is odd so the player's column is the exact centre, with 16 columns on each side.
     */
    public static final int SIZE = 33;
    public static final Type<FalloutMapPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "fallout_map"));
    public static final StreamCodec<ByteBuf, FalloutMapPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.x);
                buf.writeInt(p.z);
                // No length is written: the reader always takes SIZE * SIZE = 1089 floats, so
                // rates must have exactly that many.
                for (float r : p.rates) buf.writeFloat(r);
            },
            buf -> {
                int x = buf.readInt(), z = buf.readInt();
                float[] rates = new float[SIZE * SIZE];
                for (int i = 0; i < rates.length; i++) rates[i] = buf.readFloat();
                return new FalloutMapPayload(x, z, rates);
            });

    public static FalloutMapPayload of(ServerPlayer player) {
        int px = player.blockPosition().getX(), pz = player.blockPosition().getZ();
        Fallout fallout = Fallout.get(player.serverLevel());
        float[] rates = new float[SIZE * SIZE];
        // half = 16, so dx 0 is column px - 16.
        int half = SIZE / 2;
        for (int dz = 0; dz < SIZE; dz++) {
            for (int dx = 0; dx < SIZE; dx++) {
                // Rows run from pz - 16 to pz + 16. The player's own column is at index 16 * 33 +
                // 16 = 544.
                rates[dz * SIZE + dx] = (float) fallout.columnRate(px + dx - half, pz + dz - half);
            }
        }
        return new FalloutMapPayload(px, pz, rates);
    }

    @Override
    public Type<FalloutMapPayload> type() {
        return TYPE;
    }
}
