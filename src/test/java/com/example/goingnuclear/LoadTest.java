/*
 * Checks that the creative tab shows the mod's items in a fixed order, with the bucket items
 * grouped after the dry cask. Each entry is compared as its registry id, and bucket items carry a
 * bucket: prefix.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void creativeTabListsEveryRegisteredEntryInOrderWithTheBucketsBetween() {
        // A new Play sets up the game and its registries before the tab is read.
        new Play();
        List<String> ids = GoingNuclear.MAIN_TAB.get().getDisplayItems().stream()
                .map(ItemStack::getItem)
                .map(i -> (i instanceof BucketItem ? "bucket:" : "") + BuiltInRegistries.ITEM.getKey(i))
                .toList();
        assertEquals(List.of("reactor_casing", "reactor_glass", "graphite_moderator", "fuel_channel", "control_rod",
                "reactor_nozzle", "reactor_controller", "steam_generator", "steam_turbine", "control_desk",
                "reactor_creator", "uranium_ore", "deepslate_uranium_ore", "raw_uranium", "crushed_uranium_ore",
                "incomplete_yellowcake", "yellowcake", "uranyl_nitrate_bottle", "enriched_uranyl_nitrate_bottle",
                "gas_centrifuge", "graphite", "spent_fuel_pool", "dry_cask",
                "bucket:primary_coolant_cold_bucket", "bucket:primary_coolant_hot_bucket", "bucket:uranyl_nitrate_bucket",
                "bucket:enriched_uranyl_nitrate_bucket", "bucket:spent_fuel_solution_bucket",
                "lead_ore", "deepslate_lead_ore", "raw_lead", "lead_ingot", "lead_block",
                "hazmat_helmet", "hazmat_chestplate", "hazmat_leggings", "hazmat_boots",
                "lead_helmet", "lead_chestplate", "lead_leggings", "lead_boots",
                "geiger_counter", "dosimeter", "radiation_scanner", "anti_rad_pills", "anti_rad_injector",
                "purification_core").stream()
                .map(s -> s.replace("bucket:", "bucket:goingnuclear:").replaceFirst("^(?!bucket)", "goingnuclear:"))
                .toList(), ids);
    }
}
