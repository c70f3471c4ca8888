// Stand-in for the host (Minecraft): a bucket of a fluid.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class BucketItem extends Item {
    public final Fluid content;
    public BucketItem(Fluid content, Properties p) { super(p); this.content = content; }
    @Override public InteractionResult useOn(UseOnContext ctx) {
        // An empty bucket passes here, while Minecraft's empty bucket picks up the fluid source
        // the player looks at.
        if (content == Fluids.EMPTY) return InteractionResult.PASS;
        Level level = ctx.getLevel();
        BlockPos pos = level.getBlockState(ctx.getClickedPos()).canBeReplaced() ? ctx.getClickedPos() : ctx.getClickedPos().relative(ctx.getClickedFace());
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), 11);
        if (ctx.getPlayer() != null && !ctx.getPlayer().getAbilities().instabuild) ctx.getPlayer().setItemInHand(ctx.getHand(), new ItemStack(Items.BUCKET));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
