/*
 * Registers two world-generation feature types, both with NoneFeatureConfiguration. Every
 * placement parameter therefore lives in the feature classes and in the data files that refer to
 * these ids.
 */
package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.world.RadioactiveCavernFeature;
import com.example.goingnuclear.world.UraniumOreFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * World generation features; the configured and placed features and the biome modifiers that
 * place them are data files.
 */
public final class ModFeatures {
    /**
     * Entries exist only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, GoingNuclear.MODID);

    /**
     * The id radioactive_cavern is what configured-feature data must reference.
     */
    public static final DeferredHolder<Feature<?>, RadioactiveCavernFeature> RADIOACTIVE_CAVERN =
            FEATURES.register("radioactive_cavern", () -> new RadioactiveCavernFeature(NoneFeatureConfiguration.CODEC));
    /**
     * This shares the path uranium_ore with the ore block, but it sits in the separate feature
     * registry.
     */
    public static final DeferredHolder<Feature<?>, UraniumOreFeature> URANIUM_ORE =
            FEATURES.register("uranium_ore", () -> new UraniumOreFeature(NoneFeatureConfiguration.CODEC));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModFeatures() {}
}
