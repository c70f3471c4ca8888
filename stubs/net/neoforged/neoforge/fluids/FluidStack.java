// Stand-in for the host (NeoForge): an amount of a fluid, with components.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    private final Fluid fluid;
    private int amount;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public FluidType getFluidType() { return getFluid().getFluidType(); }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(int a) { if (this != EMPTY) amount = a; }
    public void grow(int a) { setAmount(amount + a); }
    public void shrink(int a) { setAmount(amount - a); }
    public boolean isEmpty() { return amount <= 0 || fluid == Fluids.EMPTY; }
    public FluidStack copy() { if (isEmpty()) return EMPTY; FluidStack s = new FluidStack(fluid, amount); s.components.putAll(components); return s; }
    public FluidStack copyWithAmount(int a) { if (isEmpty()) return EMPTY; FluidStack s = copy(); s.amount = a; return s; }
    public Component getHoverName() { return getFluidType().getDescription(this); }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T def) { T v = get(type); return v != null ? v : def; }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
    public static boolean isSameFluid(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return isSameFluid(a, b) && (a.isEmpty() || a.components.equals(b.components)); }
    /**
     * An empty stack is written here as its fluid's id with amount 0, whereas NeoForge's save
     * throws an IllegalStateException for an empty FluidStack and leaves empty stacks to
     * saveOptional.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag t = new CompoundTag();
        t.putString("id", BuiltInRegistries.FLUID.getKey(getFluid()).toString());
        t.putInt("amount", getAmount());
        CompoundTag c = new CompoundTag();
        components.forEach((type, v) -> { if (type.codec() != null) c.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((com.mojang.serialization.Codec) type.codec()).encode(v)); });
        if (!c.isEmpty()) t.put("components", c);
        return t;
    }
    public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag t) {
        if (!t.contains("id")) return EMPTY;
        FluidStack s = new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(t.getString("id"))), t.getInt("amount"));
        CompoundTag c = t.getCompound("components");
        for (String k : c.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(k));
            if (type != null && type.codec() != null) s.components.put(type, type.codec().decode(c.get(k)));
        }
        return s.isEmpty() ? EMPTY : s;
    }
    @Override public String toString() { return getAmount() + " " + getFluid(); }
}
