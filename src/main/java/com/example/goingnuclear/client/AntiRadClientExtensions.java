/*
 * While the player is using this exact stack, moves the first-person item through a timed
 * animation: it raises toward the screen centre, pushes forward, trembles, then drops back.
 * Otherwise it returns false and leaves the normal hand transform in place. The arm side mirrors
 * every sideways offset and rotation.
 */
package com.example.goingnuclear.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class AntiRadClientExtensions implements IClientItemExtensions {
    @Override
    public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
            ItemStack stack, float partialTick, float equipProcess, float swingProcess) {
        boolean active = player.isUsingItem() && player.getUseItem() == stack;
        if (!active) return false;

        float max = stack.getUseDuration(player);
        // Fraction of use elapsed, from 0 to 1; for example, a duration of 40 with 28 ticks left
        // and partialTick 0.5 gives 12.5/40 = 0.3125.
        float t = Mth.clamp((max - player.getUseItemRemainingTicks() + partialTick) / max, 0f, 1f);

        float side = arm == HumanoidArm.RIGHT ? 1f : -1f;
        pose.translate(side * 0.56f, -0.52f - equipProcess * 0.6f, -0.72f);

        // raise eases in over the first 30% of t; inject ramps from 0.82 to 1.0 and fades hold and
        // thrust to zero; thrust eases in between 0.35 and 0.50; tremble applies only from 0.50 to
        // 0.82.
        float raise = Mth.sin(Mth.clamp(t / 0.30f, 0f, 1f) * Mth.HALF_PI);
        float inject = Mth.clamp((t - 0.82f) / 0.18f, 0f, 1f);
        float hold = raise * (1f - inject);
        float thrust = Mth.sin(Mth.clamp((t - 0.35f) / 0.15f, 0f, 1f) * Mth.HALF_PI) * (1f - inject);
        float tremble = (t > 0.50f && t < 0.82f) ? Mth.sin(t * 90f) * 0.004f : 0f;

        pose.translate(-side * 0.42f * hold, 0.34f * hold, 0.12f * hold);
        pose.mulPose(Axis.YP.rotationDegrees(side * -48f * hold));
        pose.mulPose(Axis.ZP.rotationDegrees(side * -28f * hold));
        pose.mulPose(Axis.XP.rotationDegrees(-32f * hold));
        pose.translate(tremble, tremble, -0.16f * thrust);
        return true;
    }
}
