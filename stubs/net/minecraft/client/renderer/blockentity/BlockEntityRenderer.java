// Stand-in for the host (Minecraft): draws a block entity in the world (world drawing is not rebuilt).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * No render method here, unlike Minecraft's.
 */
public interface BlockEntityRenderer<T extends BlockEntity> {
}
