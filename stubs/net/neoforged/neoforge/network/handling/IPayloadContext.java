// Stand-in for the host (NeoForge): the receiving side of a payload; handlers already run on the main thread here.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public record IPayloadContext(Player player) {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Runs the work at once on the calling thread instead of queueing it.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
