// Stand-in for the host (NeoForge): the properties of a fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
    private final String descriptionId;
    private final int density, temperature, viscosity, lightLevel;
    public FluidType(Properties p) { descriptionId = p.descriptionId; density = p.density; temperature = p.temperature; viscosity = p.viscosity; lightLevel = p.lightLevel; }
    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        net.minecraft.resources.ResourceLocation id = net.neoforged.neoforge.registries.NeoForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unknown" : id.toLanguageKey("fluid_type");
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component getDescription(FluidStack stack) { return getDescription(); }
    public int getTemperature() { return temperature; }
    public static final class Properties {
        private String descriptionId;
        private int density = 1000, temperature = 300, viscosity = 1000, lightLevel;
        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties density(int d) { density = d; return this; }
        public Properties temperature(int t) { temperature = t; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties lightLevel(int l) { lightLevel = l; return this; }
    }
}
