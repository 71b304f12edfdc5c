// Stand-in for Minecraft's PoseStack (the host game is not to be had here), on JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f())); }

    /** pushPose */
    public void m_85836_() { poses.push(new Pose(new Matrix4f(m_85850_().pose))); }

    /** popPose */
    public void m_85849_() { poses.pop(); }

    /** translate */
    public void m_85837_(double x, double y, double z) { m_85850_().pose.translate((float) x, (float) y, (float) z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) { m_85850_().pose.rotate(rotation); }

    /** last */
    public Pose m_85850_() { return poses.peek(); }

    /**
     * Unlike Minecraft's, this Pose holds no normal matrix.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        /** pose() */
        public Matrix4f m_252922_() { return pose; }
    }
}
