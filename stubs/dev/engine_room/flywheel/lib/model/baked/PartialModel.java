// Stand-in for the host (Flywheel): a model loaded on its own, apart from any block model.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.ResourceLocation;

public final class PartialModel {
    private final ResourceLocation modelLocation;
    private PartialModel(ResourceLocation modelLocation) { this.modelLocation = modelLocation; }
    public static PartialModel of(ResourceLocation location) { return new PartialModel(location); }
    public ResourceLocation modelLocation() { return modelLocation; }
}
