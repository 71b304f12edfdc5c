// Stand-in for Minecraft's Axis (the host game is not to be had here), on JOML.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    /** YP */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** XP */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** ZP */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
