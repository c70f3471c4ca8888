package com.example.goingnuclear.reactor;

import com.example.goingnuclear.hazard.Condensation;
import com.example.goingnuclear.radiation.RadioactiveData;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.example.goingnuclear.registry.ModFluids;
import com.example.goingnuclear.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A reactor nozzle. It has no tanks of its own: its fluid handler reaches into the tank of the
 * linked controller that its mode names, and only in the direction that mode allows.
 */
public class ReactorPortBlockEntity extends BlockEntity {
    /** Hot and cold legs move up to this much per tick, 2000 mB/s, well above the pump's 400. */
    private static final int LEG_PER_TICK = 100;
    /** One bottle of enriched solution. */
    private static final int BOTTLE_MB = 250;

    @Nullable
    private BlockPos controller;

    public ReactorPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_PORT.get(), pos, state);
    }

    public ReactorPortKind kind() {
        return getBlockState().getValue(ReactorPortBlock.MODE);
    }

    @Nullable
    public BlockPos controller() {
        return controller;
    }

    /** Set by the controller's scan: its position while the structure is assembled, else null. */
    public void setController(@Nullable BlockPos pos) {
        // Compares in a null-safe way and marks the entity dirty only when the link actually
        // changes. Repeated scans with the same result therefore cause no saves.
        if (pos == null ? controller != null : !pos.equals(controller)) {
            controller = pos;
            setChanged();
        }
    }

    /**
     * An open relief valve leaves steam in the vessel's steam tank; tracking this nozzle lets it
     * condense away through the nozzle's handler.
     */
    public void setVenting(boolean venting) {
        // Only a relief nozzle is tracked. Passing false does nothing, and it does not stop
        // tracking.
        if (venting && level != null && kind() == ReactorPortKind.RELIEF) {
            Condensation.track(level, worldPosition);
        }
    }

    @Nullable
    private ReactorControllerBlockEntity linked() {
        // Looked up afresh on every call, so a broken or unloaded controller reads as unlinked
        // rather than staying as a stale reference.
        return controller != null && level != null
                && level.getBlockEntity(controller) instanceof ReactorControllerBlockEntity c ? c : null;
    }

    /** The controller tank this mode reaches, or null while unlinked. */
    @Nullable
    private FluidTank tank() {
        ReactorControllerBlockEntity c = linked();
        if (c == null) return null;
        // The switch covers every mode, so a new mode needs a case here too.
        return switch (kind()) {
            case HOT_LEG -> c.outBuffer;
            case COLD_LEG -> c.coldBuffer;
            case FUEL -> c.fuel;
            case WASTE -> c.waste;
            case RELIEF -> c.steam;
        };
    }

    /** Cold leg and fuel only take fluid in; the others only give it out. */
    private boolean intake() {
        ReactorPortKind k = kind();
        return k == ReactorPortKind.COLD_LEG || k == ReactorPortKind.FUEL;
    }

    private final IFluidHandler fluidHandler = new IFluidHandler() {
        @Override
        public int getTanks() {
            // An unlinked nozzle shows no tanks, so pipes find nothing to fill or drain.
            return tank() == null ? 0 : 1;
        }

        @Override
        public FluidStack getFluidInTank(int t) {
            FluidTank tank = tank();
            return tank == null ? FluidStack.EMPTY : tank.getFluid();
        }

        @Override
        public int getTankCapacity(int t) {
            FluidTank tank = tank();
            return tank == null ? 0 : tank.getCapacity();
        }

        @Override
        public boolean isFluidValid(int t, FluidStack stack) {
            FluidTank tank = tank();
            // Output modes reject every fluid, so pipes do not try to push into them.
            return tank != null && intake() && tank.isFluidValid(stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            FluidTank tank = tank();
            if (tank == null || !intake() || resource.isEmpty()) return 0;
            // The tank keeps plain fluid so that fills of different enrichment merge; the
            // controller keeps the mixed enrichment itself.
            int filled = tank.fill(new FluidStack(resource.getFluid(), resource.getAmount()), action);
            // Only an executed fill reaches the controller; a simulated one leaves the enrichment
            // untouched. linked() is not null here, because tank() has just found it.
            if (filled > 0 && action.execute()) {
                ReactorControllerBlockEntity c = linked();
                if (kind() == ReactorPortKind.FUEL) {
                    // Fuel without an enrichment component counts as reactor grade, 4.0.
                    c.onFuelAdded(filled, resource.getOrDefault(RadioactiveData.ENRICHMENT.get(), 4.0f));
                }
                c.setChanged();
            }
            return filled;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            FluidTank tank = tank();
            // Intake modes give nothing back, so fuel and cold coolant cannot be pulled out
            // through the nozzle.
            if (tank == null || intake()) return FluidStack.EMPTY;
            return tank.drain(resource, action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidTank tank = tank();
            if (tank == null || intake()) return FluidStack.EMPTY;
            return tank.drain(maxDrain, action);
        }
    };

    /**
     * On a fuel nozzle one slot takes Enriched Uranyl Nitrate Bottles: each pours 250 mB into the
     * fuel tank and is used up, and a bottle only goes in while its fuel fits.
     */
    private final IItemHandler itemHandler = new IItemHandler() {
        @Override
        public int getSlots() {
            return kind() == ReactorPortKind.FUEL ? 1 : 0;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            // The slot always looks empty, since bottles are poured in at once.
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ReactorControllerBlockEntity c = linked();
            if (c == null || !isItemValid(slot, stack)) return stack;
            FluidStack bottle = new FluidStack(ModFluids.ENRICHED_URANYL_NITRATE.get(), BOTTLE_MB);
            // Integer division counts whole bottles only. With 400 mB of room, one bottle fits and
            // 150 mB stays unused.
            int fits = (c.fuel.getCapacity() - c.fuel.getFluidAmount()) / BOTTLE_MB;
            int used = Math.min(stack.getCount(), fits);
            if (used <= 0) return stack;
            if (!simulate) {
                // All bottles in one insert share the stack's enrichment, and reactor grade
                // applies when it has none.
                float enrichment = stack.getOrDefault(RadioactiveData.ENRICHMENT.get(), 4.0f);
                for (int i = 0; i < used; i++) {
                    // Each pour gets its own copy, and the controller mixes the enrichment in one
                    // bottle at a time.
                    c.fuel.fill(bottle.copy(), IFluidHandler.FluidAction.EXECUTE);
                    c.onFuelAdded(BOTTLE_MB, enrichment);
                }
                c.setChanged();
            }
            // The bottles that did not fit are handed back; used is never more than the stack's
            // count.
            return stack.copyWithCount(stack.getCount() - used);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return kind() == ReactorPortKind.FUEL && stack.is(ModItems.ENRICHED_URANYL_NITRATE_BOTTLE.get());
        }
    };

    public IFluidHandler getFluidHandler() {
        return fluidHandler;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    /**
     * Closes the primary loop: a hot leg pushes the hot leg buffer into the handlers beside it,
     * a cold leg draws water or cold coolant from them. Nozzles never trade with each other, so
     * the loop cannot short-circuit through the vessel wall.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ReactorPortBlockEntity be) {
        ReactorPortKind kind = be.kind();
        // Fuel, waste and relief nozzles move nothing by themselves; pipes work them through the
        // handler.
        if (kind != ReactorPortKind.HOT_LEG && kind != ReactorPortKind.COLD_LEG) return;
        FluidTank tank = be.tank();
        if (tank == null) return;
        // The budget is shared by all six sides, so the nozzle moves 100 mB per tick in total, not
        // per side.
        int budget = LEG_PER_TICK;
        for (Direction d : Direction.values()) {
            if (budget <= 0) break;
            BlockPos n = pos.relative(d);
            // Skipping neighbouring nozzles keeps the hot leg from feeding a cold leg directly.
            if (level.getBlockEntity(n) instanceof ReactorPortBlockEntity) continue;
            IFluidHandler other = level.getCapability(Capabilities.FluidHandler.BLOCK, n, d.getOpposite());
            if (other == null) continue;
            if (kind == ReactorPortKind.HOT_LEG) {
                // The drain is simulated first, and only the amount the neighbour accepted is then
                // taken out, so nothing is lost when it takes less.
                FluidStack offer = tank.drain(budget, IFluidHandler.FluidAction.SIMULATE);
                // An empty buffer ends the tick, since no other side could be offered anything.
                if (offer.isEmpty()) break;
                int accepted = other.fill(offer, IFluidHandler.FluidAction.EXECUTE);
                if (accepted > 0) tank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
                budget -= accepted;
            } else {
                // Cold coolant is tried before water. The tank keeps one fluid, so once it holds
                // one, the other finds no room.
                for (Fluid f : new Fluid[] {ModFluids.PRIMARY_COOLANT_COLD.get(), Fluids.WATER}) {
                    // Room is bounded by both the remaining budget and the free space in the tank.
                    int room = tank.fill(new FluidStack(f, budget), IFluidHandler.FluidAction.SIMULATE);
                    if (room <= 0) continue;
                    FluidStack got = other.drain(new FluidStack(f, room), IFluidHandler.FluidAction.EXECUTE);
                    // Only what the neighbour really gave is filled and charged to the budget; an
                    // empty drain fills nothing.
                    budget -= tank.fill(got, IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }
        // The controller is marked dirty only when fluid moved. The link is taken from tank(),
        // which found it earlier this tick.
        if (budget < LEG_PER_TICK) be.linked().setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Stored as a packed long; no key means unlinked.
        if (controller != null) tag.putLong("Controller", controller.asLong());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key clears the link, so a reload never keeps an old controller.
        controller = tag.contains("Controller") ? BlockPos.of(tag.getLong("Controller")) : null;
    }
}
