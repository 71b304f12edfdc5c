// Stand-in for Minecraft's DamageSource (the host game is not to be had here): it knows where it came from.
package net.minecraft.world.damagesource;

import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Vec3 sourcePosition;

    public DamageSource(Vec3 sourcePosition) { this.sourcePosition = sourcePosition; }

    public Vec3 getSourcePosition() { return sourcePosition; }
}
