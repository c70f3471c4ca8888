// Stand-in for the host (NeoForge): the fluid handler of a bucket.
package net.neoforged.neoforge.fluids.capability.wrappers;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * setFluid swaps the container field, but this stub has no public getContainer, which NeoForge's
 * IFluidHandlerItem declares, so callers can't read the filled or emptied bucket back.
 */
public class FluidBucketWrapper implements IFluidHandlerItem {
    protected ItemStack container;
    public FluidBucketWrapper(ItemStack container) { this.container = container; }
    public FluidStack getFluid() { return container.getItem() instanceof BucketItem b && b.content != Fluids.EMPTY ? new FluidStack(b.content, 1000) : FluidStack.EMPTY; }
    protected void setFluid(FluidStack s) { container = s.isEmpty() ? new ItemStack(Items.BUCKET) : new ItemStack(s.getFluid().getBucket()); }
    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return getFluid(); }
    @Override public int getTankCapacity(int tank) { return 1000; }
    @Override public boolean isFluidValid(int tank, FluidStack s) { return true; }
    @Override public int fill(FluidStack r, FluidAction a) {
        if (container.getCount() != 1 || r.getAmount() < 1000 || !container.is(Items.BUCKET) || r.getFluid().getBucket() == Items.AIR) return 0;
        if (a.execute()) setFluid(r);
        return 1000;
    }
    @Override public FluidStack drain(FluidStack r, FluidAction a) { return r.isEmpty() || !FluidStack.isSameFluid(r, getFluid()) ? FluidStack.EMPTY : drain(r.getAmount(), a); }
    @Override public FluidStack drain(int max, FluidAction a) {
        if (container.getCount() != 1 || max < 1000) return FluidStack.EMPTY;
        FluidStack f = getFluid();
        if (!f.isEmpty() && a.execute()) setFluid(FluidStack.EMPTY);
        return f;
    }
}
