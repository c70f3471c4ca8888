/*
 * Item that, used on a block, starts a ReactorBuilder job with the block beside the clicked face
 * as origin, in hot mode when the player sneaks, and adds two translated tooltip lines.
 */
package com.example.goingnuclear.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/**
 * ReactorCreatorItem -- คลิกขวาบนบล็อก = สร้างชุดเครื่องปฏิกรณ์ด้วย ReactorBuilder
 * ติดกับหน้าบล็อกที่คลิก; shift+คลิก = HOT MODE.
 */
public class ReactorCreatorItem extends Item {

    public ReactorCreatorItem(Properties p) { super(p); }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client only reports success; the build itself is started on the server side.
        if (ctx.getLevel().isClientSide) return InteractionResult.SUCCESS;
        // shift+คลิก -> HOT MODE: เติมภาชนะและเริ่มเดินเครื่องทันทีหลังสร้างเสร็จ
        BlockPos origin = ctx.getClickedPos().relative(ctx.getClickedFace());
        boolean hot = ctx.getPlayer() != null && ctx.getPlayer().isShiftKeyDown();
        ReactorBuilder.start((ServerLevel) ctx.getLevel(),
                origin, ctx.getPlayer() instanceof ServerPlayer sp ? sp : null, hot);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> list, TooltipFlag flag) {
        list.add(Component.translatable("item.goingnuclear.reactor_creator.tip1").withStyle(ChatFormatting.GRAY));
        list.add(Component.translatable("item.goingnuclear.reactor_creator.tip2").withStyle(ChatFormatting.DARK_GRAY));
    }
}
