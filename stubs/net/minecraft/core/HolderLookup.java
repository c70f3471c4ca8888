// Stand-in for the host (Minecraft): registry lookups for (de)serialisation.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
