// Stand-in for Minecraft's PoseStack: a stack of 2D scale-and-translate transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    /** scaleX, scaleY, translateX, translateY */
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[] {1, 1, 0, 0});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    /**
     * The z factor is ignored in this stub, unlike Minecraft, which scales the depth axis too.
     */
    public void scale(float x, float y, float z) {
        double[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
    }

    public void translate(float x, float y, float z) {
        double[] pose = poses.peek();
        pose[2] += x * pose[0];
        pose[3] += y * pose[1];
    }

    public int x(double x) {
        return (int) Math.round(x * poses.peek()[0] + poses.peek()[2]);
    }

    public int y(double y) {
        return (int) Math.round(y * poses.peek()[1] + poses.peek()[3]);
    }
}
