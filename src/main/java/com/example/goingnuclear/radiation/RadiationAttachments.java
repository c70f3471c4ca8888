package com.example.goingnuclear.radiation;

import com.example.goingnuclear.GoingNuclear;
import com.mojang.serialization.Codec;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Radiation values carried by each player. Both are synced to the owning client, which shows
 * them on the HUD and the instruments.
 */
public final class RadiationAttachments {
    /**
     * Both attachments default to 0 for a player with no data. Only the dose has a codec, so only
     * it is saved.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, GoingNuclear.MODID);

    /**
     * Dose taken so far, in mSv. It is saved with the player and survives death: the body does
     * not start clean after a respawn, only pills, the injector and time bring it down.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> DOSE_MSV =
            ATTACHMENTS.register("dose_msv", () -> AttachmentType.builder(() -> 0f)
                    .serialize(Codec.FLOAT).copyOnDeath().sync(ByteBufCodecs.FLOAT).build());

    /**
     * Exposure rate where the player stands, in µSv per game second. It is worked out anew every
     * second, so it is not saved.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> AMBIENT_USV =
            ATTACHMENTS.register("ambient_usv", () -> AttachmentType.builder(() -> 0f)
                    .sync(ByteBufCodecs.FLOAT).build());

    /**
     * Holds only registrations, so it has no instances.
     */
    private RadiationAttachments() {}
}
