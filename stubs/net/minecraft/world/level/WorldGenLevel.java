// Stand-in for the host (Minecraft): the level a feature generates into.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {}
