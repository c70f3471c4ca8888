/*
 * Asks the server, with a message that has no fields, for the fallout map around the sender.
 */
package com.example.goingnuclear.net;

import com.example.goingnuclear.GoingNuclear;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server: the radiation scanner asks for the fallout map around its holder. */
public record FalloutRequestPayload() implements CustomPacketPayload {
    public static final FalloutRequestPayload INSTANCE = new FalloutRequestPayload();
    public static final Type<FalloutRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "fallout_request"));
    /**
     * A unit codec writes no bytes and always decodes to the shared INSTANCE, so the type id alone
     * carries the request.
     */
    public static final StreamCodec<ByteBuf, FalloutRequestPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<FalloutRequestPayload> type() {
        return TYPE;
    }
}
