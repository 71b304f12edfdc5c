/*
 * Creates the mod's four vehicle entity types and queues them on one DeferredRegister. Each type
 * is held behind a RegistryObject that the renderers, the tab and the tests read. A type's builder
 * is made when the object initialises. It only becomes an EntityType when the register supplier
 * runs, and it takes the mod-qualified name as its id string.
 */
package nordadex.init

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject
import nordadex.Mod
import nordadex.entity.vehicle.Challenger1Entity
import nordadex.entity.vehicle.F15CEntity
import nordadex.entity.vehicle.Leopard2Entity
import nordadex.entity.vehicle.MIG21Entity

object ModEntities {
    /**
     * This field stays above the vehicle fields, because object properties initialise in order and
     * register reads it.
     */
    @JvmField
    val REGISTRY: DeferredRegister<EntityType<*>> = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Mod.MODID)

    @JvmField
    val CHALLENGER_1 = register("challenger1", EntityType.Builder.m_20704_(::Challenger1Entity, MobCategory.MISC).m_20699_(4.5f, 3.2f))
    @JvmField
    val LEOPARD_2 = register("leopard2", EntityType.Builder.m_20704_(::Leopard2Entity, MobCategory.MISC).m_20699_(4.5f, 3.2f))
    @JvmField
    val F15C = register("f15c", EntityType.Builder.m_20704_(::F15CEntity, MobCategory.MISC).m_20699_(6.0f, 3.0f))
    @JvmField
    val MIG21 = register("mig21", EntityType.Builder.m_20704_(::MIG21Entity, MobCategory.MISC).m_20699_(6.0f, 3.0f))

    private fun <T : Entity> register(name: String, builder: EntityType.Builder<T>): RegistryObject<EntityType<T>> {
        return REGISTRY.register(name) { builder.m_20712_(Mod.loc(name).toString()) }
    }
}
