// Stand-in for the host (Ponder): the plugins and the storyboards they filed per item id.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    public static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    public static final Map<ResourceLocation, List<StoryBoardEntry>> SCENES = new LinkedHashMap<>();

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), id -> id));
    }

    public record StoryBoardEntry(ResourceLocation schematic, PonderStoryBoard storyBoard) {
        public PonderScene run() {
            PonderScene scene = new PonderScene();
            storyBoard.program(new SceneBuilder(scene), new SceneBuildingUtil());
            return scene;
        }
    }
}
