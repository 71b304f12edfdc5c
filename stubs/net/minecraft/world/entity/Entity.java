// Stand-in for Minecraft's Entity (the host game is not to be had here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private final Vec3 position = new Vec3(0, 0, 0);
    /** random */
    protected final RandomSource f_19796_ = new RandomSource();
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;
    private float yRot, xRot;

    public Entity(EntityType<?> type, Level level) { this.level = level; }

    /** level() */
    public Level m_9236_() { return level; }

    /** getFirstPassenger() */
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    /**
     * Unlike Minecraft's: no checks, no result; riding twice adds twice.
     */
    public void startRiding(Entity vehicle) { vehicle.passengers.add(this); }

    public List<Entity> getPassengers() { return passengers; }

    public Vec3 position() { return position; }

    /** baseTick(): the rotation of this tick becomes the previous one */
    public void m_6075_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** getYRot() */
    public float m_146908_() { return yRot; }

    /** getXRot() */
    public float m_146909_() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }
}
