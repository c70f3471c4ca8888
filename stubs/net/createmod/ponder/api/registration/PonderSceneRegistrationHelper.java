// Stand-in for the host (Ponder): files storyboards under the ids of the items they explain.
package net.createmod.ponder.api.registration;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

public class PonderSceneRegistrationHelper<T> {
    private final String modId;
    private final Function<T, ResourceLocation> key;
    public PonderSceneRegistrationHelper(String modId, Function<T, ResourceLocation> key) { this.modId = modId; this.key = key; }
    public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) { return new PonderSceneRegistrationHelper<>(modId, key.compose(keyGen)); }
    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) { return new MultiSceneBuilder(Arrays.stream(components).map(key).toList()); }

    public class MultiSceneBuilder {
        private final List<ResourceLocation> ids;
        MultiSceneBuilder(List<ResourceLocation> ids) { this.ids = ids; }
        public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
            // Only the schematic's id is kept here, while Ponder loads the structure at this path
            // to build the scene's world.
            PonderIndex.StoryBoardEntry entry = new PonderIndex.StoryBoardEntry(ResourceLocation.fromNamespaceAndPath(modId, schematicPath), storyBoard);
            ids.forEach(id -> PonderIndex.SCENES.computeIfAbsent(id, k -> new java.util.ArrayList<>()).add(entry));
            return this;
        }
    }
}
