// Stand-in for the host (Ponder): builds a scene by recording its title, text notes and world changes.
package net.createmod.ponder.api.scene;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    protected final PonderScene scene;
    public SceneBuilder(PonderScene scene) { this.scene = scene; }
    public PonderScene getScene() { return scene; }
    public void title(String id, String title) { scene.id = id; scene.title = title; }
    public void configureBasePlate(int xOffset, int zOffset, int size) { scene.plateX = xOffset; scene.plateZ = zOffset; scene.plateSize = size; }
    public void showBasePlate() { world().showSection(new SceneBuildingUtil().select().fromTo(scene.plateX, 0, scene.plateZ, scene.plateX + scene.plateSize - 1, 0, scene.plateZ + scene.plateSize - 1), Direction.UP); }
    public void idle(int ticks) { scene.ticks += ticks; }
    public void scaleSceneView(float factor) { scene.scale = factor; }
    public void rotateCameraY(float degrees) { scene.cameraY += degrees; }
    public WorldInstructions world() { return new WorldInstructions(); }
    public OverlayInstructions overlay() { return new OverlayInstructions(); }

    public class WorldInstructions {
        /**
         * The fade-in direction is ignored here, while Ponder animates the section in from that
         * side.
         */
        public void showSection(Selection selection, Direction fadeInDirection) { scene.shown.addAll(selection.cells()); }
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) { scene.blocks.put(pos, state); }
    }

    public class OverlayInstructions {
        public TextElementBuilder showText(int duration) { return new TextElementBuilder(); }
        public InputElementBuilder showControls(Vec3 at, Pointing pointing, int duration) { return new InputElementBuilder(); }
    }

    public class TextElementBuilder {
        public TextElementBuilder attachKeyFrame() { scene.keyFrames.add(scene.ticks); return this; }
        public TextElementBuilder text(String text) { scene.notes.add(text); return this; }
        /**
         * Where the text points is dropped here, while Ponder draws the note next to that point in
         * the scene.
         */
        public TextElementBuilder pointAt(Vec3 at) { return this; }
        public TextElementBuilder placeNearTarget() { return this; }
    }

    public static class InputElementBuilder {
        public InputElementBuilder rightClick() { return this; }
        public InputElementBuilder withItem(ItemStack stack) { return this; }
    }
}
