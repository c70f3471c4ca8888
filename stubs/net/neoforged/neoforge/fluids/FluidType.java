// Stand-in for the host (NeoForge): the properties of a fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

/**
 * Only a description id is kept; NeoForge's FluidType also carries properties such as density,
 * viscosity and temperature, which this stub drops.
 */
public class FluidType {
    private final String descriptionId;
    public FluidType(Properties p) { descriptionId = p.descriptionId; }
    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        net.minecraft.resources.ResourceLocation id = net.neoforged.neoforge.registries.NeoForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unknown" : id.toLanguageKey("fluid_type");
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component getDescription(FluidStack stack) { return getDescription(); }
    public static final class Properties {
        private String descriptionId;
        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
    }
}
