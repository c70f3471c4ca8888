// Stand-in for the host (Minecraft): a data component type.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.codec.StreamCodec;

public class DataComponentType<T> {
    private final Codec<T> codec;
    private DataComponentType(Codec<T> codec) { this.codec = codec; }
    public static <T> Builder<T> builder() { return new Builder<>(); }
    public Codec<T> codec() { return codec; }
    public static class Builder<T> {
        private Codec<T> codec;
        public Builder<T> persistent(Codec<T> c) { codec = c; return this; }
        /**
         * The stream codec is ignored here; Minecraft keeps it to sync the component to clients.
         */
        public Builder<T> networkSynchronized(StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> c) { return this; }
        public DataComponentType<T> build() { return new DataComponentType<>(codec); }
    }
}
