/*
 * A jet vehicle type that declares no members and takes all its behaviour from GeoVehicleEntity.
 */
package nordadex.entity.vehicle

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity

import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

class MIG21Entity(type: EntityType<MIG21Entity>, world: Level) : GeoVehicleEntity(type, world)
