// Stand-in for Minecraft's RandomSource (the host game is not to be had here).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** nextFloat */
    public float m_188501_() { return random.nextFloat(); }
}
