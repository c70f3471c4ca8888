// Stand-in for the host (NeoForge): an item that holds fluids.
package net.neoforged.neoforge.fluids.capability;

/**
 * This stub has no getContainer(), unlike NeoForge's.
 */
public interface IFluidHandlerItem extends IFluidHandler {}
