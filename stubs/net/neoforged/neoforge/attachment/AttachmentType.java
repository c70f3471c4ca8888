// Stand-in for the host (NeoForge): a kind of data attached to entities.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Keeps only the default supplier and sync codec; serialize and copyOnDeath are ignored, unlike
 * NeoForge.
 */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
    private AttachmentType(Builder<T> b) { defaultValue = b.defaultValue; syncCodec = b.syncCodec; }
    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
    public T createDefault() { return defaultValue.get(); }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() { return syncCodec; }
    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
        private Builder(Supplier<T> d) { defaultValue = d; }
        public Builder<T> serialize(Codec<T> c) { return this; }
        public Builder<T> copyOnDeath() { return this; }
        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> c) { syncCodec = c; return this; }
        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
