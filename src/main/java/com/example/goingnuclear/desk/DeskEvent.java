package com.example.goingnuclear.desk;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One line of the desk's event log: when it happened (whole seconds of game time), its
 * translation key, and an argument that is itself a translation key, or empty.
 */
public record DeskEvent(int seconds, String key, String arg) {
    /**
     * Fields are encoded in declaration order, and writer and reader must keep that order. Seconds
     * go as a VarInt, so small times cost few bytes. arg is always sent as a string, so an absent
     * argument travels as an empty one.
     */
    public static final StreamCodec<ByteBuf, DeskEvent> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DeskEvent::seconds,
            ByteBufCodecs.STRING_UTF8, DeskEvent::key,
            ByteBufCodecs.STRING_UTF8, DeskEvent::arg,
            DeskEvent::new);
}
