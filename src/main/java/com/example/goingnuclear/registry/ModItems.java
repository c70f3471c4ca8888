/*
 * Registers every item in one deferred register. Block items wrap blocks from ModBlocks, and
 * radioactive items carry an emission data component built by radioactive(). The buckets follow
 * the fluids of ModFluids, and the armour pieces take their material from ModArmorMaterials with a
 * durability derived per slot. All suppliers run at registry time, so the other holders they read
 * are resolved only then.
 */
package com.example.goingnuclear.registry;

import com.example.goingnuclear.GoingNuclear;
import com.example.goingnuclear.item.AntiRadInjectorItem;
import com.example.goingnuclear.item.AntiRadPillsItem;
import com.example.goingnuclear.item.DosimeterItem;
import com.example.goingnuclear.item.GeigerCounterItem;
import com.example.goingnuclear.item.ReactorCreatorItem;
import com.example.goingnuclear.radiation.RadioSources;
import com.example.goingnuclear.radiation.RadioactiveData;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items, registered in the order of the creative tab.
 */
public final class ModItems {
    /**
     * Entries exist only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(GoingNuclear.MODID);

    /**
     * registerSimpleBlockItem gives the item the block's own id and default properties.
     */
    public static final DeferredItem<BlockItem> REACTOR_CASING = ITEMS.registerSimpleBlockItem(ModBlocks.REACTOR_CASING);
    public static final DeferredItem<BlockItem> REACTOR_GLASS = ITEMS.registerSimpleBlockItem(ModBlocks.REACTOR_GLASS);
    public static final DeferredItem<BlockItem> GRAPHITE_MODERATOR = ITEMS.registerSimpleBlockItem(ModBlocks.GRAPHITE_MODERATOR);
    public static final DeferredItem<BlockItem> FUEL_CHANNEL = ITEMS.registerSimpleBlockItem(ModBlocks.FUEL_CHANNEL);
    public static final DeferredItem<BlockItem> CONTROL_ROD = ITEMS.registerSimpleBlockItem(ModBlocks.CONTROL_ROD);
    public static final DeferredItem<BlockItem> REACTOR_NOZZLE = ITEMS.registerSimpleBlockItem(ModBlocks.REACTOR_NOZZLE);
    /**
     * The controller's item, registered like the other vessel parts.
     */
    public static final DeferredItem<BlockItem> REACTOR_CONTROLLER = ITEMS.registerSimpleBlockItem(ModBlocks.REACTOR_CONTROLLER);
    public static final DeferredItem<BlockItem> STEAM_GENERATOR = ITEMS.registerSimpleBlockItem(ModBlocks.STEAM_GENERATOR);
    public static final DeferredItem<BlockItem> STEAM_TURBINE = ITEMS.registerSimpleBlockItem(ModBlocks.STEAM_TURBINE);
    public static final DeferredItem<BlockItem> CONTROL_DESK = ITEMS.registerSimpleBlockItem(ModBlocks.CONTROL_DESK);
    /**
     * Limited to one per stack.
     */
    public static final DeferredItem<ReactorCreatorItem> REACTOR_CREATOR =
            ITEMS.registerItem("reactor_creator", ReactorCreatorItem::new, new Item.Properties().stacksTo(1));

    /*
     * Radioactive items carry their emission per item. A stack of 64 raw uranium carried at half a
     * metre stays under the Geiger counter's green limit; ore blocks hold more rock and ore than a
     * raw chunk. Natural uranium's gamma comes from its decay daughters (about 0.6 MeV); purifying
     * it into yellowcake strips them, leaving mostly alpha. Enriched uranium is more active for its
     * mass, with the 186 keV line of U-235.
     */
    public static final DeferredItem<BlockItem> URANIUM_ORE = ITEMS.register("uranium_ore",
            () -> new BlockItem(ModBlocks.URANIUM_ORE.get(), radioactive(1e7, 0.5, 0.4, 0.1, 0.6, false)));
    /**
     * The same emission as the stone variant: 1e7 Bq, split 50 % alpha, 40 % beta and 10 % gamma
     * at 0.6 MeV.
     */
    public static final DeferredItem<BlockItem> DEEPSLATE_URANIUM_ORE = ITEMS.register("deepslate_uranium_ore",
            () -> new BlockItem(ModBlocks.DEEPSLATE_URANIUM_ORE.get(), radioactive(1e7, 0.5, 0.4, 0.1, 0.6, false)));
    /**
     * A tenth of an ore block's activity (1e6 Bq) with the same split; not dust.
     */
    public static final DeferredItem<Item> RAW_URANIUM = ITEMS.register("raw_uranium",
            () -> new Item(radioactive(1e6, 0.5, 0.4, 0.1, 0.6, false)));
    /**
     * The same emission as raw uranium, but flagged as dust.
     */
    public static final DeferredItem<Item> CRUSHED_URANIUM_ORE = ITEMS.register("crushed_uranium_ore",
            () -> new Item(radioactive(1e6, 0.5, 0.4, 0.1, 0.6, true)));
    /**
     * Twice raw uranium's activity with less gamma: 0.05 of the emission at 0.3 MeV.
     */
    public static final DeferredItem<Item> INCOMPLETE_YELLOWCAKE = ITEMS.register("incomplete_yellowcake",
            () -> new Item(radioactive(2e6, 0.7, 0.25, 0.05, 0.3, true)));
    /**
     * 4e6 Bq, 90 % alpha, with a 0.02 gamma share at 0.2 MeV.
     */
    public static final DeferredItem<Item> YELLOWCAKE = ITEMS.register("yellowcake",
            () -> new Item(radioactive(4e6, 0.9, 0.1, 0.02, 0.2, true)));
    /**
     * radioactive() returns the Properties, so stacksTo(16) chains onto the emission.
     */
    public static final DeferredItem<Item> URANYL_NITRATE_BOTTLE = ITEMS.register("uranyl_nitrate_bottle",
            () -> new Item(radioactive(1e6, 0.9, 0.1, 0.02, 0.2, false).stacksTo(16)));
    /**
     * Three times the plain bottle's activity, and gamma at 0.186 MeV.
     */
    public static final DeferredItem<Item> ENRICHED_URANYL_NITRATE_BOTTLE = ITEMS.register("enriched_uranyl_nitrate_bottle",
            () -> new Item(radioactive(3e6, 0.9, 0.1, 0.05, 0.186, false).stacksTo(16)));

    /**
     * A block item with default properties.
     */
    public static final DeferredItem<BlockItem> GAS_CENTRIFUGE = ITEMS.registerSimpleBlockItem(ModBlocks.GAS_CENTRIFUGE);
    /**
     * A plain item with no emission.
     */
    public static final DeferredItem<Item> GRAPHITE = ITEMS.registerItem("graphite", Item::new, new Item.Properties());
    /**
     * Block item for the spent fuel pool.
     */
    public static final DeferredItem<BlockItem> SPENT_FUEL_POOL = ITEMS.registerSimpleBlockItem(ModBlocks.SPENT_FUEL_POOL);
    /**
     * Block item for the dry cask.
     */
    public static final DeferredItem<BlockItem> DRY_CASK = ITEMS.registerSimpleBlockItem(ModBlocks.DRY_CASK);

    /** One bucket for every fluid except steam, in the order of ModFluids. */
    public static final List<DeferredItem<Item>> FLUID_BUCKETS = List.of(
            bucket("primary_coolant_cold", ModFluids.PRIMARY_COOLANT_COLD),
            bucket("primary_coolant_hot", ModFluids.PRIMARY_COOLANT_HOT),
            bucket("uranyl_nitrate", ModFluids.URANYL_NITRATE),
            bucket("enriched_uranyl_nitrate", ModFluids.ENRICHED_URANYL_NITRATE),
            bucket("spent_fuel_solution", ModFluids.SPENT_FUEL_SOLUTION));

    /**
     * The lead items carry no emission component.
     */
    public static final DeferredItem<BlockItem> LEAD_ORE = ITEMS.registerSimpleBlockItem(ModBlocks.LEAD_ORE);
    public static final DeferredItem<BlockItem> DEEPSLATE_LEAD_ORE = ITEMS.registerSimpleBlockItem(ModBlocks.DEEPSLATE_LEAD_ORE);
    public static final DeferredItem<Item> RAW_LEAD = ITEMS.registerItem("raw_lead", Item::new, new Item.Properties());
    /**
     * The repair ingredient of the lead armour material.
     */
    public static final DeferredItem<Item> LEAD_INGOT = ITEMS.registerItem("lead_ingot", Item::new, new Item.Properties());
    public static final DeferredItem<BlockItem> LEAD_BLOCK = ITEMS.registerSimpleBlockItem(ModBlocks.LEAD_BLOCK);

    /*
     * Armour durability multipliers as vanilla's: hazmat cloth wears like leather (5), lead like
     * iron (15).
     */
    public static final DeferredItem<ArmorItem> HAZMAT_HELMET = armor("hazmat_helmet", ModArmorMaterials.HAZMAT, ArmorItem.Type.HELMET, 5);
    /**
     * All four hazmat pieces share multiplier 5.
     */
    public static final DeferredItem<ArmorItem> HAZMAT_CHESTPLATE = armor("hazmat_chestplate", ModArmorMaterials.HAZMAT, ArmorItem.Type.CHESTPLATE, 5);
    public static final DeferredItem<ArmorItem> HAZMAT_LEGGINGS = armor("hazmat_leggings", ModArmorMaterials.HAZMAT, ArmorItem.Type.LEGGINGS, 5);
    public static final DeferredItem<ArmorItem> HAZMAT_BOOTS = armor("hazmat_boots", ModArmorMaterials.HAZMAT, ArmorItem.Type.BOOTS, 5);
    /**
     * The lead pieces use multiplier 15.
     */
    public static final DeferredItem<ArmorItem> LEAD_HELMET = armor("lead_helmet", ModArmorMaterials.LEAD, ArmorItem.Type.HELMET, 15);
    public static final DeferredItem<ArmorItem> LEAD_CHESTPLATE = armor("lead_chestplate", ModArmorMaterials.LEAD, ArmorItem.Type.CHESTPLATE, 15);
    public static final DeferredItem<ArmorItem> LEAD_LEGGINGS = armor("lead_leggings", ModArmorMaterials.LEAD, ArmorItem.Type.LEGGINGS, 15);
    public static final DeferredItem<ArmorItem> LEAD_BOOTS = armor("lead_boots", ModArmorMaterials.LEAD, ArmorItem.Type.BOOTS, 15);

    /**
     * Default properties, so it stacks like any plain item.
     */
    public static final DeferredItem<GeigerCounterItem> GEIGER_COUNTER =
            ITEMS.registerItem("geiger_counter", GeigerCounterItem::new, new Item.Properties());
    /**
     * Default properties.
     */
    public static final DeferredItem<DosimeterItem> DOSIMETER =
            ITEMS.registerItem("dosimeter", DosimeterItem::new, new Item.Properties());
    /**
     * Referenced by its fully qualified class name; one per stack.
     */
    public static final DeferredItem<Item> RADIATION_SCANNER =
            ITEMS.registerItem("radiation_scanner", com.example.goingnuclear.item.RadiationScannerItem::new, new Item.Properties().stacksTo(1));
    /** Eight doses to a pack. */
    public static final DeferredItem<AntiRadPillsItem> ANTI_RAD_PILLS =
            ITEMS.registerItem("anti_rad_pills", AntiRadPillsItem::new, new Item.Properties().durability(8));
    /**
     * Stacks to 16. The pills next to it get durability 8 instead, which in vanilla also limits
     * their stack size to 1.
     */
    public static final DeferredItem<AntiRadInjectorItem> ANTI_RAD_INJECTOR =
            ITEMS.registerItem("anti_rad_injector", AntiRadInjectorItem::new, new Item.Properties().stacksTo(16));
    /**
     * A plain item with no emission.
     */
    public static final DeferredItem<Item> PURIFICATION_CORE =
            ITEMS.registerItem("purification_core", Item::new, new Item.Properties());

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModItems() {}

    /**
     * Builds fresh properties with the emission component attached. RadioactiveData.EMISSION.get()
     * is called only when an item supplier runs, not while this class loads.
     */
    private static Item.Properties radioactive(double activityBq, double alpha, double beta, double gamma,
                                               double gammaMeV, boolean dust) {
        return new Item.Properties().component(RadioactiveData.EMISSION.get(),
                new RadioSources.Emission(activityBq, alpha, beta, gamma, gammaMeV, dust));
    }

    /**
     * The id fluid + "_bucket" is the name ModFluids looks up for the fluid's bucket.
     * craftRemainder leaves an empty bucket behind after crafting, and a full bucket stacks to 1.
     */
    private static DeferredItem<Item> bucket(String fluid, DeferredHolder<Fluid, ? extends Fluid> source) {
        return ITEMS.register(fluid + "_bucket", () -> new BucketItem(source.get(),
                new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
    }

    /**
     * Durability is the vanilla per-slot base times the multiplier. Helmets have 11, chestplates
     * 16, leggings 15 and boots 13, so a hazmat helmet lasts 55 uses and a lead chestplate 240.
     */
    private static DeferredItem<ArmorItem> armor(String name, Holder<ArmorMaterial> material, ArmorItem.Type type,
                                                 int durability) {
        return ITEMS.registerItem(name, p -> new ArmorItem(material, type, p),
                new Item.Properties().durability(type.getDurability(durability)));
    }
}
