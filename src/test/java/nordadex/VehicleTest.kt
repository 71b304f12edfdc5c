/*
 * Checks the vehicles' game-side behaviour on host levels. This covers shooting with its ammo use
 * and muzzle particles, the tanks' part health, direction-scaled damage, the F-15C's engine fire
 * and smoke, and the MiG-21's class. Server and client levels keep what they send or spawn, and
 * the tests compare these as lists.
 */
package nordadex

import com.atsuishio.superbwarfare.client.particle.CustomCloudOption
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import example.Host
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.core.particles.SimpleParticleType
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import nordadex.entity.vehicle.MIG21Entity
import nordadex.init.ModEntities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class VehicleTest {
    /**
     * Each tank gets a Cannon at index 0 and a Missile at index 1, with 10 rounds each.
     */
    private fun tanks(level: Level): List<VehicleEntity> =
        listOf(Host.vehicle(ModEntities.CHALLENGER_1.get(), level), Host.vehicle(ModEntities.LEOPARD_2.get(), level))
            .onEach { it.guns += listOf(VehicleEntity.GunData("Cannon", 10), VehicleEntity.GunData("Missile", 10)) }

    @Test
    fun `a tank's driver fires the main gun with muzzle particles on a server level`() {
        val level = ServerLevel()
        for (tank in tanks(level)) {
            tank.vehicleShoot(tank.m_146895_() as LivingEntity, null, null)
            // One shot uses one cannon round and leaves the missile at 10.
            assertEquals(listOf(9, 10), tank.guns.map { it.ammo.get() })
            assertEquals(listOf(150f, 150f, 200f), listOf(tank.turretMaxHealth, tank.wheelMaxHealth, tank.engineMaxHealth))
            assertEquals(100, tank.trackAnimationLength)
        }
        assertEquals(listOf(ParticleTypes.f_123755_, ParticleTypes.f_123755_), level.sent)
    }

    @Test
    fun `muzzle particles need a server level, the first passenger and weapon 0, but the shot always fires`() {
        val server = ServerLevel()
        for (tank in tanks(server)) {
            // The gunner, in seat 1, fires the default weapon 0 (cannon 10 to 9). The driver then
            // fires weapon 1 (missile 10 to 9). A null shooter is not a passenger and uses
            // nothing, and none of the three sends particles.
            val (driver, gunner) = tank.getPassengers().map { it as LivingEntity }
            tank.vehicleShoot(gunner, null, null)
            tank.setWeaponIndex(0, 1)
            tank.vehicleShoot(driver, null, null)
            tank.vehicleShoot(null, null, null)
            assertEquals(listOf(9, 9), tank.guns.map { it.ammo.get() })
        }
        assertEquals(emptyList<Any>(), server.sent)
        // On a client level the round is still used, but no particle appears.
        val client = Level(true)
        for (tank in tanks(client)) {
            tank.vehicleShoot(tank.m_146895_() as LivingEntity, null, null)
            assertEquals(9, tank.guns[0].ammo.get())
        }
        assertEquals(emptyList<Any>(), client.particles)
    }

    @Test
    fun `a tank takes damage scaled by its source angle, least from the front`() {
        for (tank in tanks(ServerLevel())) {
            // Yaw 0 faces +z, so (0, 0, 5) is straight ahead: 10 damage costs 7 health, then 13
            // from behind. This matches getSourceAngle's 1 - multiply and 1 + multiply with
            // multiply 0.3.
            tank.hurt(DamageSource(Vec3(0.0, 0.0, 5.0)), 10f)
            assertEquals(93f, tank.getHealth(), 1e-4f)
            tank.hurt(DamageSource(Vec3(0.0, 0.0, -5.0)), 10f)
            assertEquals(80f, tank.getHealth(), 1e-4f)
        }
    }

    @Test
    fun `a damaged F-15C engine burns and smokes on a client level only`() {
        for (clientSide in listOf(true, false)) {
            val level = Level(clientSide)
            val jet = Host.vehicle(ModEntities.F15C.get(), level)
            jet.engine1Damaged = true
            // Each m_6075_ call runs the hook of whichever engine is damaged, so engine 1 and then
            // engine 2 each give one burst.
            jet.m_6075_()
            jet.engine1Damaged = false
            jet.engine2Damaged = true
            jet.m_6075_()
            // Particles that are not SimpleParticleType, which are the cloud options, are named
            // cloud here.
            val burst = List(5) { "superbwarfare:fire_star" } + "minecraft:large_smoke" + "cloud"
            assertEquals(if (clientSide) burst + burst else emptyList(), level.particles.map { (it as? SimpleParticleType)?.name ?: "cloud" })
            assertTrue(level.particles.filterIsInstance<CustomCloudOption>().all { it.lifetime in 200..280 && it.size in 2f..3f })
        }
    }

    @Test
    fun `the MiG-21 is registered as a vehicle of its own`() {
        // The class must match exactly, so a plain GeoVehicleEntity would fail.
        assertEquals(MIG21Entity::class.java, Host.vehicle(ModEntities.MIG21.get(), Level(true)).javaClass)
    }
}
