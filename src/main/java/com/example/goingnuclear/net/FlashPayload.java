/*
 * Tells the client to show an explosion flash lasting a number of ticks at a given strength.
 */
package com.example.goingnuclear.net;

import com.example.goingnuclear.GoingNuclear;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client: an explosion's flash, fading over ticks, strength 0 to 1. */
public record FlashPayload(int ticks, float strength) implements CustomPacketPayload {
    /**
     * The id under the mod's namespace is what the network layer uses to match incoming bytes to
     * this codec.
     */
    public static final Type<FlashPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "flash"));
    /**
     * Ticks go as a VarInt and strength as a four-byte float, decoded in the same order into the
     * record constructor.
     */
    public static final StreamCodec<ByteBuf, FlashPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FlashPayload::ticks,
            ByteBufCodecs.FLOAT, FlashPayload::strength,
            FlashPayload::new);

    @Override
    public Type<FlashPayload> type() {
        return TYPE;
    }
}
