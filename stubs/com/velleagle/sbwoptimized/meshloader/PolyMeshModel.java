// Stand-in for the mesh library's PolyMeshModel (the library is not to be had here): it poses the bones and
// draws the cubes of the visible ones, as quads, through the pose stack.
package com.velleagle.sbwoptimized.meshloader;

import com.github.mcmodderanchor.simplebedrockmodel.v1.common.model.BedrockBone;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleagle.sbwoptimized.render.VboDrawSession;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class PolyMeshModel {
    /** The corners of a cube's six faces; bit 1 is max x, bit 2 max y, bit 4 max z. */
    private static final int[] FACES = {0, 1, 3, 2, 4, 6, 7, 5, 0, 4, 5, 1, 2, 3, 7, 6, 0, 2, 6, 4, 1, 5, 7, 3};
    private static boolean guiRendering;

    private Map<String, BedrockBone> boneMap;
    private final Map<String, BedrockBone> bindPose = new LinkedHashMap<>();

    public PolyMeshModel(Map<String, BedrockBone> bones) {
        boneMap = bones;
        bones.forEach((name, bone) -> {
            BedrockBone pose = new BedrockBone(name, bone.parent, new float[3], bone.cubes);
            pose.setPose(bone);
            bindPose.put(name, pose);
        });
    }

    /** Set by the host while it draws a GUI. */
    public static void setGuiRendering(boolean gui) { guiRendering = gui; }

    public static boolean isGuiRendering() { return guiRendering; }

    /** The bones by name; null once closed. */
    public Map<String, BedrockBone> getBoneMap() { return boneMap; }

    public Map<String, BedrockBone> getBindPose() { return bindPose; }

    public void applyPose(Map<String, BedrockBone> pose) {
        pose.forEach((name, posed) -> {
            BedrockBone bone = boneMap.get(name);
            if (bone != null) bone.setPose(posed);
        });
    }

    /** {minX, minY, minZ, maxX, maxY, maxZ} of all cubes in blocks, or null with no cubes. */
    public float[] getCutoutBounds() { return bounds(boneMap.values()); }

    /** Centre and radius in blocks of a bone's cubes, or null with no cubes. */
    public WheelShape measureWheel(BedrockBone bone) {
        float[] box = bounds(List.of(bone));
        if (box == null) return null;
        return new WheelShape((box[0] + box[3]) / 2, (box[1] + box[4]) / 2, (box[2] + box[5]) / 2,
            Math.max(box[4] - box[1], box[5] - box[2]) / 2);
    }

    private static float[] bounds(Collection<BedrockBone> bones) {
        float[] bounds = null;
        for (BedrockBone bone : bones) {
            for (float[] cube : bone.cubes) {
                if (bounds == null) bounds = cube.clone();
                for (int i = 0; i < 3; i++) {
                    bounds[i] = Math.min(bounds[i], cube[i]);
                    bounds[i + 3] = Math.max(bounds[i + 3], cube[i + 3]);
                }
            }
        }
        if (bounds != null) for (int i = 0; i < 6; i++) bounds[i] /= 16;
        return bounds;
    }

    public static class WheelShape {
        public final float centerX, centerY, centerZ, radius;

        WheelShape(float centerX, float centerY, float centerZ, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.radius = radius;
        }
    }

    /** Draws the whole model through the buffer. */
    public void renderWithTranslucentSplit(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture,
                                           int packedLight) {
        draw(poseStack.m_85850_().m_252922_(), buffer.m_6299_(RenderType.m_110458_(texture)));
    }

    /** The placeholder art has no translucent faces, so this draws nothing. */
    public void renderTranslucentOnly(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture,
                                      int packedLight) {
    }

    /** Draws the cutout faces, here all of them, into the open VBO session. */
    public void drawCutoutVbo(PoseStack poseStack, int packedLight) {
        draw(poseStack.m_85850_().m_252922_(), VboDrawSession.consumer());
    }

    void draw(Matrix4f pose, VertexConsumer out) {
        Matrix4f blocks = new Matrix4f(pose).scale(1 / 16f);
        for (BedrockBone bone : boneMap.values()) {
            if (bone.parent == null || !boneMap.containsKey(bone.parent)) drawBone(bone, blocks, out);
        }
    }

    private void drawBone(BedrockBone bone, Matrix4f parent, VertexConsumer out) {
        if (!bone.visible) return;
        Matrix4f pose = new Matrix4f(parent).translate(bone.pivotX, bone.pivotY, bone.pivotZ + bone.z)
            .rotate(bone.rotation).translate(-bone.pivotX, -bone.pivotY, -bone.pivotZ);
        for (float[] cube : bone.cubes) {
            for (int corner : FACES) {
                out.vertex(pose.transformPosition(new Vector3f(cube[(corner & 1) * 3], cube[1 + (corner & 2) / 2 * 3],
                    cube[2 + (corner & 4) / 4 * 3])));
            }
        }
        for (BedrockBone child : boneMap.values()) {
            if (bone.name.equals(child.parent)) drawBone(child, pose, out);
        }
    }

    /** Frees the model; it draws nothing after this. */
    public void close() { boneMap = null; }
}
