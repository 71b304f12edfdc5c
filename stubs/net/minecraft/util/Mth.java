// Stand-in for Minecraft's Mth (the host game is not to be had here).
package net.minecraft.util;

public final class Mth {
    /** lerp(delta, start, end) */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** clamp(value, min, max) */
    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
}
