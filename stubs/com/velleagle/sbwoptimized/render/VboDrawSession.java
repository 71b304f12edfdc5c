// Stand-in for the mesh library's VboDrawSession (the library is not to be had here): one draw at a time is
// collected between begin and end, and the last one is kept for the host to read.
package com.velleagle.sbwoptimized.render;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;

public final class VboDrawSession {
    private static VertexConsumer open;
    private static VertexConsumer last;

    /** Opens a draw; false while another is open. */
    public static boolean begin(RenderType type) {
        if (open != null) return false;
        open = new VertexConsumer();
        return true;
    }

    public static VertexConsumer consumer() {
        if (open == null) throw new IllegalStateException("No VBO draw session is open");
        return open;
    }

    public static void end() {
        last = open;
        open = null;
    }

    public static VertexConsumer last() { return last; }
}
