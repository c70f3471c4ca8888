// Stand-in for the host (Ponder): what a scene's program recorded (nothing is drawn).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PonderScene {
    public String id, title;
    public final List<String> notes = new ArrayList<>();
    public final List<Integer> keyFrames = new ArrayList<>();
    public final Set<BlockPos> shown = new LinkedHashSet<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, Float> speeds = new HashMap<>();
    public int ticks, plateX, plateZ, plateSize;
    public float scale = 1, cameraY;
}
