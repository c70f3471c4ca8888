// Stand-in for the host (Minecraft): the game's registries.
package net.minecraft.core.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only seven registries, far fewer than the game's class provides.
 */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new java.util.LinkedHashMap<>();
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = make(Registries.BLOCK, "air");
    public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = make(Registries.FLUID, "empty");
    public static final Registry<net.minecraft.world.item.Item> ITEM = make(Registries.ITEM, "air");
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT, null);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT, null);
    static { Object[] boot = {net.minecraft.world.level.material.Fluids.EMPTY, net.minecraft.world.level.block.Blocks.AIR, net.minecraft.world.item.Items.AIR}; }
    public static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key, String def) {
        Registry<T> r = new Registry<>(key, def == null ? null : ResourceLocation.withDefaultNamespace(def));
        ALL.put(key, r);
        return r;
    }
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = (Registry<T>) ALL.get(key);
        return r != null ? r : make(key, null);
    }
}
