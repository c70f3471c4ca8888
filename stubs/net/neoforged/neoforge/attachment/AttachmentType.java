// Stand-in for the host (NeoForge): a kind of data attached to entities.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
    private AttachmentType(Builder<T> b) { defaultValue = b.defaultValue; codec = b.codec; copyOnDeath = b.copyOnDeath; syncCodec = b.syncCodec; }
    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
    public T createDefault() { return defaultValue.get(); }
    public Codec<T> codec() { return codec; }
    public boolean copyOnDeath() { return copyOnDeath; }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() { return syncCodec; }
    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
        private Builder(Supplier<T> d) { defaultValue = d; }
        public Builder<T> serialize(Codec<T> c) { codec = c; return this; }
        public Builder<T> copyOnDeath() { copyOnDeath = true; return this; }
        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> c) { syncCodec = c; return this; }
        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
