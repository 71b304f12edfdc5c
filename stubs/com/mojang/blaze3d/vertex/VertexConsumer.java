// Stand-in for Minecraft's VertexConsumer (the host game is not to be had here): it keeps what is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

/**
 * Minecraft's VertexConsumer is an interface; this one only stores positions.
 */
public class VertexConsumer {
    public final List<Vector3f> vertices = new ArrayList<>();

    public void vertex(Vector3f position) { vertices.add(position); }
}
