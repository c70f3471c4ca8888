// Stand-in for the host (Minecraft): the vanilla blocks the mod and the world use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = reg("air", new Block(Properties.of().noCollission().replaceable().air()));
    public static final Block STONE = reg("stone", new Block(Properties.of().strength(1.5f, 6f).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE = reg("deepslate", new RotatedPillarBlock(Properties.of().strength(3f, 6f).requiresCorrectToolForDrops()));
    /**
     * Plain block with strength and occlusion only; Minecraft's ice is its own class with friction
     * and melting.
     */
    public static final Block ICE = reg("ice", new Block(Properties.of().strength(0.5f).noOcclusion()));
    public static final Block PACKED_ICE = reg("packed_ice", new Block(Properties.of().strength(0.5f)));
    public static final Block BLUE_ICE = reg("blue_ice", new Block(Properties.of().strength(2.8f)));
    public static final Block SNOW_BLOCK = reg("snow_block", new Block(Properties.of().strength(0.2f)));
    static { reg("redstone_block", new PoweredBlock(Properties.of().strength(5f, 6f))); }
    public static final Block WATER = reg("water", new LiquidBlock(Fluids.WATER, Properties.of().strength(100f)));
    private static Block reg(String id, Block b) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), b); }
}
