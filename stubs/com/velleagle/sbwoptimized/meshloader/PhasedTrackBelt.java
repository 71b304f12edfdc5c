// Stand-in for the mesh library's PhasedTrackBelt (the library is not to be had here): it lays count links
// evenly along the belt, each where the pose function puts it.
package com.velleagle.sbwoptimized.meshloader;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleagle.sbwoptimized.render.VboDrawSession;
import org.joml.Matrix4f;

public class PhasedTrackBelt {
    public interface LinkPose {
        void apply(float distance, Matrix4f out);
    }

    private final PolyMeshModel link;
    private final int count;
    private final float length;
    private final LinkPose linkPose;

    public PhasedTrackBelt(PolyMeshModel link, int count, float length, LinkPose linkPose) {
        this.link = link;
        this.count = count;
        this.length = length;
        this.linkPose = linkPose;
    }

    /** Draws the links, moved offset along the belt, into the open VBO session. */
    public void draw(Matrix4f pose, float offset, int packedLight) { lay(pose, VboDrawSession.consumer(), offset); }

    public void renderFallback(PoseStack poseStack, VertexConsumer buffer, float offset, int packedLight) {
        lay(poseStack.m_85850_().m_252922_(), buffer, offset);
    }

    private void lay(Matrix4f pose, VertexConsumer out, float offset) {
        Matrix4f linkMatrix = new Matrix4f();
        for (int i = 0; i < count; i++) {
            linkPose.apply(offset + i * length / count, linkMatrix);
            link.draw(new Matrix4f(pose).mul(linkMatrix), out);
        }
    }

    /** The belt holds no buffers of its own here. */
    public void close() {
    }
}
