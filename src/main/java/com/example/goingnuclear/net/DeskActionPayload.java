/*
 * Carries one control desk input from client to server: the desk's block position, an action code
 * and a value, each tagged with this payload's own type id.
 */
package com.example.goingnuclear.net;

import com.example.goingnuclear.GoingNuclear;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server: a button or the rod slider of a desk screen (codes in ControlDeskBlockEntity). */
public record DeskActionPayload(BlockPos pos, int action, int value) implements CustomPacketPayload {
    public static final Type<DeskActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "desk_action"));
    /**
     * Fields go on the wire as position, action, value and are decoded in that same order; both
     * ints are variable-length, so codes from 0 to 127 take one byte.
     */
    public static final StreamCodec<ByteBuf, DeskActionPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, DeskActionPayload::pos,
            ByteBufCodecs.VAR_INT, DeskActionPayload::action,
            ByteBufCodecs.VAR_INT, DeskActionPayload::value,
            DeskActionPayload::new);

    @Override
    public Type<DeskActionPayload> type() {
        return TYPE;
    }
}
