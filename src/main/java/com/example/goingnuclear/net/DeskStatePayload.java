/*
 * Sends everything a desk screen shows from server to client: the reactor snapshot, three float
 * histories and a list of desk events. The hand-written write and read must touch the buffer in
 * exactly mirrored order: booleans, the state's ordinal, groups of floats and variable-length
 * ints, then length-prefixed arrays and a counted event list. Adding or reordering a snapshot
 * component needs the same change in both methods, or every later field is read from the wrong
 * bytes.
 */
package com.example.goingnuclear.net;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.desk.DeskEvent;
import com.example.goingnuclear.reactor.ReactorSnapshot;
import com.example.goingnuclear.reactor.ReactorState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: what a desk shows, sent to the players that have its screen open. The
 * snapshot has too many parts for a composite codec, so it is written field by field in its
 * component order.
 */
public record DeskStatePayload(BlockPos pos, ReactorSnapshot snapshot, float[] temp, float[] power,
                               float[] pressure, List<DeskEvent> events) implements CustomPacketPayload {
    public static final Type<DeskStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, "desk_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DeskStatePayload> CODEC =
            StreamCodec.of(DeskStatePayload::write, DeskStatePayload::read);

    @Override
    public Type<DeskStatePayload> type() {
        return TYPE;
    }

    private static void write(RegistryFriendlyByteBuf buf, DeskStatePayload p) {
        BlockPos.STREAM_CODEC.encode(buf, p.pos);
        ReactorSnapshot s = p.snapshot;
        buf.writeBoolean(s.linked());
        buf.writeBoolean(s.assembled());
        // The enum goes as its ordinal, so the client's ReactorState constants must be in the same
        // order as the server's; read maps it back through values().
        writeInts(buf, s.state().ordinal());
        buf.writeBoolean(s.scram());
        buf.writeBoolean(s.venting());
        writeFloats(buf, s.temperature(), s.pressure(), s.power(), s.decayHeat(), s.xenon(), s.radiation());
        writeInts(buf, s.insertion(), s.fuel(), s.fuelMax(), s.coolant(), s.coolantMax(), s.waste(), s.wasteMax());
        writeFloats(buf, s.kEff(), s.flux(), s.enrichment(), s.poison(), s.flowRate(), s.containment(),
                s.hydrogen(), s.fuelDamage());
        writeInts(buf, s.channels(), s.rods(), s.graphite());
        buf.writeBoolean(s.pump());
        buf.writeBoolean(s.manualValve());
        writeArray(buf, s.ext());
        writeArray(buf, p.temp);
        writeArray(buf, p.power);
        writeArray(buf, p.pressure);
        // The count goes first so read knows how many codec entries follow; an empty list sends
        // only the zero.
        writeInts(buf, p.events.size());
        for (DeskEvent e : p.events) DeskEvent.STREAM_CODEC.encode(buf, e);
    }

    private static DeskStatePayload read(RegistryFriendlyByteBuf buf) {
        BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
        // Java evaluates constructor arguments left to right, so these reads consume the buffer in
        // the order write produced it: two booleans, the ordinal, two booleans, six floats, seven
        // ints, eight floats, three ints, two booleans and the array.
        ReactorSnapshot s = new ReactorSnapshot(buf.readBoolean(), buf.readBoolean(),
                ReactorState.values()[readInt(buf)], buf.readBoolean(), buf.readBoolean(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                readInt(buf), readInt(buf), readInt(buf), readInt(buf), readInt(buf),
                readInt(buf), readInt(buf),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(),
                readInt(buf), readInt(buf), readInt(buf),
                buf.readBoolean(), buf.readBoolean(), readArray(buf));
        // Declarators initialise left to right, so temp, power and pressure come off in the order
        // they were written.
        float[] temp = readArray(buf), power = readArray(buf), pressure = readArray(buf);
        int n = readInt(buf);
        List<DeskEvent> events = new ArrayList<>(n);
        for (int i = 0; i < n; i++) events.add(DeskEvent.STREAM_CODEC.decode(buf));
        // The events are wrapped in an unmodifiable copy; the arrays are handed on as decoded.
        return new DeskStatePayload(pos, s, temp, power, pressure, List.copyOf(events));
    }

    private static void writeFloats(RegistryFriendlyByteBuf buf, float... values) {
        for (float v : values) buf.writeFloat(v);
    }

    /**
     * Each int goes as a VarInt of one to five bytes, which readInt decodes with the same codec.
     */
    private static void writeInts(RegistryFriendlyByteBuf buf, int... values) {
        for (int v : values) ByteBufCodecs.VAR_INT.encode(buf, v);
    }

    /** Length first, so the history and the readout keep whatever length the sender had. */
    private static void writeArray(RegistryFriendlyByteBuf buf, float[] a) {
        writeInts(buf, a.length);
        for (float v : a) buf.writeFloat(v);
    }

    private static int readInt(RegistryFriendlyByteBuf buf) {
        return ByteBufCodecs.VAR_INT.decode(buf);
    }

    /**
     * Rebuilds an array of the sender's length and fills it with that many floats; a length of
     * zero gives an empty array.
     */
    private static float[] readArray(RegistryFriendlyByteBuf buf) {
        float[] a = new float[readInt(buf)];
        for (int i = 0; i < a.length; i++) a[i] = buf.readFloat();
        return a;
    }
}
