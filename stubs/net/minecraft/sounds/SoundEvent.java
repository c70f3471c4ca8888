// Stand-in for the host (Minecraft): a sound event.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private SoundEvent(ResourceLocation location) { this.location = location; }
    public static SoundEvent createVariableRangeEvent(ResourceLocation loc) { return new SoundEvent(loc); }
    public ResourceLocation getLocation() { return location; }
}
