// Stand-in for the Bedrock model library's BedrockBone (the library is not to be had here).
package com.github.mcmodderanchor.simplebedrockmodel.v1.common.model;

import java.util.List;
import org.joml.Quaternionf;

/** A bone of a Bedrock geometry; lengths are in pixels, 16 to a block. */
public class BedrockBone {
    public final String name;
    public final String parent;
    public final float pivotX, pivotY, pivotZ;
    /** Each cube as {minX, minY, minZ, maxX, maxY, maxZ}. */
    public final List<float[]> cubes;
    public final Quaternionf rotation = new Quaternionf();
    /** Offset along z. */
    public float z;
    public boolean visible = true;

    public BedrockBone(String name, String parent, float[] pivot, List<float[]> cubes) {
        this.name = name;
        this.parent = parent;
        pivotX = pivot[0];
        pivotY = pivot[1];
        pivotZ = pivot[2];
        this.cubes = cubes;
    }

    public void setPose(BedrockBone pose) {
        rotation.set(pose.rotation);
        z = pose.z;
        visible = pose.visible;
    }
}
