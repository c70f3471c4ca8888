// Stand-in for the host (NeoForge): one tank of fluid that fills and drains.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Predicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
    protected Predicate<FluidStack> validator;
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;
    public FluidTank(int capacity) { this(capacity, e -> true); }
    public FluidTank(int capacity, Predicate<FluidStack> validator) { this.capacity = capacity; this.validator = validator; }
    public boolean isFluidValid(FluidStack s) { return validator.test(s); }
    public int getCapacity() { return capacity; }
    public FluidStack getFluid() { return fluid; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public boolean isEmpty() { return fluid.isEmpty(); }
    public void setFluid(FluidStack s) { fluid = s; }
    public FluidTank readFromNBT(HolderLookup.Provider r, CompoundTag tag) { fluid = FluidStack.parseOptional(r, tag.getCompound("Fluid")); return this; }
    public CompoundTag writeToNBT(HolderLookup.Provider r, CompoundTag tag) { if (!fluid.isEmpty()) tag.put("Fluid", fluid.save(r)); return tag; }
    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return fluid; }
    @Override public int getTankCapacity(int tank) { return capacity; }
    @Override public boolean isFluidValid(int tank, FluidStack s) { return isFluidValid(s); }
    @Override public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(resource)) return 0;
        if (fluid.isEmpty()) {
            int n = Math.min(capacity, resource.getAmount());
            if (action.execute() && n > 0) { fluid = resource.copyWithAmount(n); onContentsChanged(); }
            return n;
        }
        if (!FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
        int n = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (action.execute() && n > 0) { fluid.grow(n); onContentsChanged(); }
        return Math.max(0, n);
    }
    @Override public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, fluid)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }
    @Override public FluidStack drain(int maxDrain, FluidAction action) {
        int n = Math.min(maxDrain, fluid.getAmount());
        if (n <= 0) return FluidStack.EMPTY;
        FluidStack out = fluid.copyWithAmount(n);
        if (action.execute()) { fluid.shrink(n); if (fluid.isEmpty()) fluid = FluidStack.EMPTY; onContentsChanged(); }
        return out;
    }
    protected void onContentsChanged() {}
}
