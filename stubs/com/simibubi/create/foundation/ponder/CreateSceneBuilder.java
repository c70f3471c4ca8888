// Stand-in for the host (Create): Ponder's scene builder with Create's kinetic scene steps.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder base) { super(base.getScene()); }
    @Override public WorldInstructions world() { return new WorldInstructions(); }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        public void setKineticSpeed(Selection selection, float speed) { selection.cells().forEach(p -> scene.speeds.put(p, speed)); }
    }
}
