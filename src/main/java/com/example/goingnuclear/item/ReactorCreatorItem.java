package com.example.goingnuclear.item;

import com.example.goingnuclear.reactor.ReactorPortBlock;
import com.example.goingnuclear.reactor.ReactorPortKind;
import com.example.goingnuclear.registry.ModBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * ReactorCreatorItem -- คลิกขวาบนบล็อก = สร้างชุดเครื่องปฏิกรณ์ด้วย ReactorBuilder
 * ติดกับหน้าบล็อกที่คลิก; shift+คลิก = HOT MODE.
 */
public class ReactorCreatorItem extends Item {

    public ReactorCreatorItem(Properties p) { super(p); }

    private static Block create(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("create", id));
    }

    private static BlockState with(BlockState s, String prop, String value) {
        Property<?> p = s.getBlock().getStateDefinition().getProperty(prop);
        return p == null ? s : set(s, p, value);
    }
    private static <T extends Comparable<T>> BlockState set(BlockState s, Property<T> p, String v) {
        return p.getValue(v).map(val -> s.setValue(p, val)).orElse(s);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // All placement runs server side; the client only reports success so the swing plays.
        if (ctx.getLevel().isClientSide) return InteractionResult.SUCCESS;
        // shift+คลิก -> HOT MODE: เติมภาชนะและเริ่มเดินเครื่องทันทีหลังสร้างเสร็จ
        BlockPos origin = ctx.getClickedPos().relative(ctx.getClickedFace());
        // No player, e.g. a dispenser-style use, always means a normal build.
        boolean hot = ctx.getPlayer() != null && ctx.getPlayer().isShiftKeyDown();
        // This only queues the job; blocks appear over later ticks through
        // ReactorBuilder.onServerTick.
        ReactorBuilder.start((ServerLevel) ctx.getLevel(),
                origin, ctx.getPlayer() instanceof ServerPlayer sp ? sp : null, hot);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> list, TooltipFlag flag) {
        list.add(Component.translatable("item.goingnuclear.reactor_creator.tip1").withStyle(ChatFormatting.GRAY));
        list.add(Component.translatable("item.goingnuclear.reactor_creator.tip2").withStyle(ChatFormatting.DARK_GRAY));
    }

    private static BlockState nozzle(ReactorPortKind mode) {
        return ModBlocks.REACTOR_NOZZLE.get().defaultBlockState().setValue(ReactorPortBlock.MODE, mode);
    }

    /**
     * Block.UPDATE_ALL updates neighbours and sends the change to clients, the same flag
     * ReactorBuilder uses.
     */
    private static void put(Level level, BlockPos o, int lx, int ly, int lz, BlockState state) {
        level.setBlock(o.offset(lx, ly, lz), state, Block.UPDATE_ALL);
    }

}
