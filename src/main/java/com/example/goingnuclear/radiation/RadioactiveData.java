package com.example.goingnuclear.radiation;

import com.example.goingnuclear.GoingNuclear;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data components of radioactive items and fluids.
 */
public final class RadioactiveData {
    /**
     * The component types below exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(GoingNuclear.MODID);

    /**
     * The writer and reader must keep the same field order, five doubles and then the dust flag.
     * Changing one side alone shifts every field after it.
     */
    private static final StreamCodec<ByteBuf, RadioSources.Emission> EMISSION_CODEC = StreamCodec.of(
            (buf, e) -> {
                buf.writeDouble(e.activityBq());
                buf.writeDouble(e.alphaFraction());
                buf.writeDouble(e.betaFraction());
                buf.writeDouble(e.gammaFraction());
                buf.writeDouble(e.gammaMeV());
                // Dust goes last as a single byte, after the five eight-byte doubles.
                buf.writeBoolean(e.dust());
            },
            buf -> new RadioSources.Emission(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readBoolean()));

    /**
     * What one item of a radioactive kind gives off. It is part of the item's defaults, never
     * changed on a stack, so it needs no saving, only a network codec.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RadioSources.Emission>> EMISSION =
            COMPONENTS.registerComponentType("emission", b -> b.networkSynchronized(EMISSION_CODEC));

    /**
     * Percent U-235 of uranyl nitrate and its bottles. A stack without it is natural (0.7) or, for
     * the enriched kind, reactor grade (4.0).
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Float>> ENRICHMENT =
            COMPONENTS.registerComponentType("enrichment", b -> b.persistent(Codec.FLOAT).networkSynchronized(ByteBufCodecs.FLOAT));

    private RadioactiveData() {}
}
