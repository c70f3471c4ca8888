// Stand-in for the host (Minecraft): a hand side.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
