// Stand-in for the host (Blaze3D): a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Keeps only pose matrices, unlike Blaze3D, which also keeps a normal matrix per entry.
 */
public class PoseStack {
    private final ArrayDeque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }
    public void popPose() { stack.pop(); }
    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void mulPose(Quaternionf q) { stack.peek().rotate(q); }
    public Matrix4f pose() { return stack.peek(); }
}
