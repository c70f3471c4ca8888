// Stand-in for the host (Ponder): a set of scene grid cells.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class Selection {
    private final Set<BlockPos> cells = new LinkedHashSet<>();
    public Selection(Iterable<BlockPos> cells) { cells.forEach(this.cells::add); }
    public Set<BlockPos> cells() { return cells; }
    public Selection add(Selection other) { Selection s = new Selection(cells); s.cells.addAll(other.cells); return s; }
    public Selection substract(Selection other) { Selection s = new Selection(cells); s.cells.removeAll(other.cells); return s; }
}
