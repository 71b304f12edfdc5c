// Stand-in for the vehicle framework's VehicleEntity (the framework is not to be had here).
package com.atsuishio.superbwarfare.entity.vehicle.base;

import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VehicleEntity extends Entity {
    /** A weapon of the vehicle, by name, with its rounds. */
    public record GunData(String name, AtomicInteger ammo) {
        public GunData(String name, int ammo) { this(name, new AtomicInteger(ammo)); }
    }

    /** The weapons, in the order of their index. */
    public final List<GunData> guns = new ArrayList<>();
    private final Map<Integer, Integer> weaponIndex = new HashMap<>();
    private float health = 100;
    public boolean engine1Damaged, engine2Damaged;

    public float prevRoll, roll;
    public float turretYRotO, turretYRot, turretXRotO, turretXRot;
    public float turretMinPitch = -10, turretMaxPitch = 20;
    public float leftTrackO, leftTrack, rightTrackO, rightTrack;
    public double recoilShakeO, recoilShake;
    public float flap1LRotO, flap1LRot, flap1RRotO, flap1RRot;
    public float flap1L2RotO, flap1L2Rot, flap1R2RotO, flap1R2Rot;
    public float flap2LRotO, flap2LRot, flap2RRotO, flap2RRot;
    public float flap3RotO, flap3Rot, propellerRotO, propellerRot, gearRot;

    public VehicleEntity(EntityType<?> type, Level world) { super(type, world); }

    public GunData getGunData(String name) {
        return guns.stream().filter(gun -> gun.name().equals(name)).findFirst().orElse(null);
    }

    public int getWeaponIndex(int seat) { return weaponIndex.getOrDefault(seat, 0); }

    public void setWeaponIndex(int seat, int index) { weaponIndex.put(seat, index); }

    /** The shot of the weapon that the shooter's seat has selected: one round of it is used. */
    public void vehicleShoot(LivingEntity living, UUID uuid, Vec3 targetPos) {
        int seat = getPassengers().indexOf(living);
        if (seat < 0) return;
        int index = getWeaponIndex(seat);
        if (index < guns.size()) guns.get(index).ammo().updateAndGet(ammo -> Math.max(ammo - 1, 0));
    }

    /** The turret's facing: the vehicle's yaw plus the turret's, and the turret's pitch. */
    public Vec3 getShootVec(Entity shooter, float partialTicks) {
        double yaw = Math.toRadians(m_146908_() + turretYRot);
        double pitch = Math.toRadians(turretXRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The muzzle: three blocks along the turret's facing from its seat two blocks up. */
    public Vec3 getShootPos(Entity shooter, float partialTicks) {
        Vec3 vec = getShootVec(shooter, partialTicks);
        Vec3 pos = position();
        return new Vec3(pos.f_82479_ + 3 * vec.f_82479_, pos.f_82480_ + 2 + 3 * vec.f_82480_, pos.f_82481_ + 3 * vec.f_82481_);
    }

    public DamageModifier getDamageModifier() { return new DamageModifier(); }

    public boolean hurt(DamageSource source, float amount) {
        health -= getDamageModifier().compute(this, source, amount);
        return true;
    }

    public float getHealth() { return health; }

    /**
     * 1 - multiply × the cosine of the angle between the vehicle's facing and the way to the source: a hit
     * from straight ahead is scaled by 1 - multiply, from the side by 1, from behind by 1 + multiply.
     */
    public float getSourceAngle(DamageSource source, float multiply) {
        Vec3 from = source.getSourcePosition();
        if (from == null) return 1;
        double dx = from.f_82479_ - position().f_82479_;
        double dz = from.f_82481_ - position().f_82481_;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance == 0) return 1;
        double yaw = Math.toRadians(m_146908_());
        double cos = (-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / distance;
        return (float) (1 - multiply * cos);
    }

    /** count particles about pos, spread over a cube of side spread, moving at up to speed. */
    public void addRandomParticle(ParticleOptions particle, Vec3 pos, float spread, Level level, float speed, int count) {
        for (int i = 0; i < count; i++) {
            level.m_7106_(particle,
                pos.f_82479_ + spread * (f_19796_.m_188501_() - 0.5), pos.f_82480_ + spread * (f_19796_.m_188501_() - 0.5),
                pos.f_82481_ + spread * (f_19796_.m_188501_() - 0.5), speed * (f_19796_.m_188501_() - 0.5),
                speed * (f_19796_.m_188501_() - 0.5), speed * (f_19796_.m_188501_() - 0.5));
        }
    }

    /** The base tick calls the engine hooks while an engine is damaged. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (engine1Damaged) onEngine1Damaged(position());
        if (engine2Damaged) onEngine2Damaged(position());
    }

    public void onEngine1Damaged(Vec3 pos) {
    }

    public void onEngine2Damaged(Vec3 pos) {
    }

    public int getTrackAnimationLength() { return 0; }

    public float getTurretMaxHealth() { return 0; }

    public float getWheelMaxHealth() { return 0; }

    public float getEngineMaxHealth() { return 0; }
}
