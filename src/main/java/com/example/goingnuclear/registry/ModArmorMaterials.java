/*
 * Registers the mod's two armour materials in a deferred register, so they exist only once that
 * register is attached to the mod event bus. Each material is built lazily from a per-slot defence
 * map, an enchantability, an equip sound, a repair-ingredient supplier, one texture layer named
 * after the material, toughness and knockback resistance.
 */
package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Protective gear. Its radiation protection comes from the radiation handler counting worn
 * pieces; the numbers here are only the vanilla armour values.
 */
public final class ModArmorMaterials {
    /**
     * Reading the holders before the register has fired throws, which is why the lead material
     * takes its repair ingredient as a supplier of ModItems.LEAD_INGOT.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, GoingNuclear.MODID);

    /** A rubberised suit: leather's defence, mended with leather. */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> HAZMAT = MATERIALS.register("hazmat",
            () -> new ArmorMaterial(defense(1, 2, 3, 1), 15, SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(Items.LEATHER), layers("hazmat"), 0f, 0f));
    /** Heavy lead plates: iron's defence, and the weight resists knockback a little. */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LEAD = MATERIALS.register("lead",
            () -> new ArmorMaterial(defense(2, 5, 6, 2), 9, SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(ModItems.LEAD_INGOT.get()), layers("lead"), 0f, 0.1f));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModArmorMaterials() {}

    /**
     * Arguments run from feet to head. For example, defense(2, 5, 6, 2) gives the lead set 15
     * armour points in all, against 7 for hazmat's (1, 2, 3, 1).
     */
    private static Map<ArmorItem.Type, Integer> defense(int boots, int leggings, int chestplate, int helmet) {
        Map<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        map.put(ArmorItem.Type.BOOTS, boots);
        map.put(ArmorItem.Type.LEGGINGS, leggings);
        map.put(ArmorItem.Type.CHESTPLATE, chestplate);
        map.put(ArmorItem.Type.HELMET, helmet);
        return map;
    }

    /**
     * A single layer whose id is this mod's namespace plus the material name, so the armour
     * textures must follow that name.
     */
    private static List<ArmorMaterial.Layer> layers(String name) {
        return List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath(GoingNuclear.MODID, name)));
    }
}
