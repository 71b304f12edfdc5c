// The example: it plays the host game's part (Forge's loader, the registries, a level, the client's frames)
// and no more, and prints what each step gives. The game itself is not to be had here.
package example

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import com.mojang.blaze3d.vertex.PoseStack
import com.velleagle.sbwoptimized.meshloader.PolyMeshModel
import com.velleagle.sbwoptimized.render.VboDrawSession
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.core.registries.Registries
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.minecraftforge.client.event.ClientPlayerNetworkEvent
import net.minecraftforge.client.event.EntityRenderersEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegisterEvent
import nordadex.Mod
import nordadex.client.model.entity.Challenger1Model
import nordadex.client.model.entity.F15CModel
import nordadex.client.model.entity.Leopard2Model
import nordadex.client.model.entity.MIG21Model
import nordadex.init.ModEntities
import nordadex.init.ModEntityRenderers
import nordadex.init.ModTabs
import org.joml.Vector3f
import software.bernie.geckolib.cache.`object`.GeoBone
import software.bernie.geckolib.core.animation.AnimationState

/** What the game does to start the mod, once: construct it, post the registry events and register its renderers. */
object Host {
    val renderers: Map<EntityType<*>, EntityRendererProvider<*>> = run {
        Mod()
        val bus = FMLJavaModLoadingContext.get().getModEventBus()
        // Only the entity-type and creative-tab registries get a RegisterEvent here, while Forge's
        // loader posts one for every registry.
        bus.post(RegisterEvent(ForgeRegistries.ENTITY_TYPES))
        bus.post(RegisterEvent(Registries.f_279569_))
        bus.register(ModEntityRenderers::class.java)
        EntityRenderersEvent.RegisterRenderers().also { bus.post(it) }.renderers
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Entity> renderer(type: EntityType<T>): EntityRenderer<T> =
        (renderers.getValue(type) as EntityRendererProvider<T>).create(EntityRendererProvider.Context())

    /** A vehicle of a registered type with a driver and a gunner seated. */
    fun <T : VehicleEntity> vehicle(type: EntityType<T>, level: Level): T =
        type.create(level).also { vehicle -> repeat(2) { LivingEntity(null, level).startRiding(vehicle) } }

    /** The vertices one frame drew, through a VBO session and through the buffer. */
    class Frame(val vbo: List<Vector3f>, val buffer: List<Vector3f>) {
        val all get() = vbo + buffer
    }

    fun <T : Entity> render(renderer: EntityRenderer<T>, entity: T, partialTick: Float = 1f, gui: Boolean = false): Frame {
        PolyMeshModel.setGuiRendering(gui)
        val before = VboDrawSession.last()
        val buffer = MultiBufferSource()
        // The pose stack starts at identity, so the vertices come out in the entity's own space,
        // while the game calls render with a stack already moved to the entity's place relative to
        // the camera; 0xF000F0 is the packed value for full block and sky light.
        renderer.m_7392_(entity, 0f, partialTick, PoseStack(), buffer, 0xF000F0)
        val vbo = VboDrawSession.last().takeIf { it !== before }?.vertices ?: emptyList()
        return Frame(vbo, buffer.buffers.values.flatMap { it.vertices })
    }

    /** The mesh a renderer holds, which the game itself never reads. */
    fun mesh(renderer: EntityRenderer<*>): PolyMeshModel? = renderer.javaClass.declaredFields
        .first { it.type == PolyMeshModel::class.java }.apply { isAccessible = true }.get(renderer) as PolyMeshModel?

    fun logOut() = MinecraftForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingOut())
}

fun main() {
    val renderers = Host.renderers
    println("Registered: ${ModEntities.REGISTRY.getEntries().map { it.get() }}; renderers for ${renderers.keys}")
    val tab = ModTabs.VEHICLES.get()
    println("Tab ${tab.getDisplayName().key}: ${tab.getDisplayItems()}")

    for (type in listOf(ModEntities.CHALLENGER_1.get(), ModEntities.LEOPARD_2.get())) {
        val level = ServerLevel()
        val tank = Host.vehicle(type, level)
        tank.guns += listOf(VehicleEntity.GunData("Cannon", 40), VehicleEntity.GunData("Missile", 4))
        val (driver, gunner) = tank.getPassengers()
        tank.vehicleShoot(driver as LivingEntity, null, null)
        tank.vehicleShoot(gunner as LivingEntity, null, null)
        println("$type fired by driver and gunner: muzzle particles ${level.sent.size}, ammo ${tank.guns}")
        tank.hurt(DamageSource(Vec3(0.0, 0.0, 10.0)), 10f)
        val afterFront = tank.getHealth()
        tank.hurt(DamageSource(Vec3(0.0, 0.0, -10.0)), 10f)
        println("$type hurt by 10 from front, then rear: health $afterFront, then ${tank.getHealth()}")
    }

    for (clientSide in listOf(true, false)) {
        val level = Level(clientSide)
        val jet = ModEntities.F15C.get().create(level)
        jet.engine1Damaged = true
        jet.m_6075_()
        println("F-15C engine 1 damaged on a ${if (clientSide) "client" else "server"} level: ${level.particles}")
    }

    VehicleModel.turretControllerZooming = true
    showModel(Challenger1Model(), ModEntities.CHALLENGER_1.get())
    showModel(Leopard2Model(), ModEntities.LEOPARD_2.get())
    showModel(F15CModel(), ModEntities.F15C.get())
    showModel(MIG21Model(), ModEntities.MIG21.get())
    VehicleModel.turretControllerZooming = false

    showRender(ModEntities.CHALLENGER_1.get())
    showRender(ModEntities.LEOPARD_2.get())
    showRender(ModEntities.F15C.get())
    showRender(ModEntities.MIG21.get())
}

/** The bones a model turns or hides, with 2 missiles and 1 bomb, its flaps moved, zooming on weapon 2. */
private fun <T : VehicleEntity> showModel(model: VehicleModel<T>, type: EntityType<T>) {
    val vehicle = type.create(Level(true))
    vehicle.guns += listOf(VehicleEntity.GunData("Missile", 2), VehicleEntity.GunData("Bomb", 1))
    vehicle.flap1L2Rot = 10f
    vehicle.flap3Rot = 30f
    vehicle.propellerRot = 2f
    vehicle.gearRot = 90f
    vehicle.setWeaponIndex(0, 2)
    val bones = listOf("missile1", "missile2", "missile3", "missile4", "bomb1", "bomb2", "bomb3", "root",
        "wingLR2", "LFlap", "weiyiL", "qianzhou", "gear").map { GeoBone(it) }
    model.setCustomAnimations(vehicle, AnimationState(1f), bones)
    println("${model.javaClass.simpleName}: hidden ${bones.filter { it.isHidden }.map { it.name }}, turned " +
        bones.filter { it.rotX != 0f || it.rotY != 0f || it.rotZ != 0f }.map { "${it.name} (${it.rotX}, ${it.rotY}, ${it.rotZ})" })
}

/** A frame in the world and one in a GUI, then a logout and the next frame. */
private fun <T : VehicleEntity> showRender(type: EntityType<T>) {
    val renderer = Host.renderer(type)
    val vehicle = Host.vehicle(type, Level(true))
    vehicle.guns += VehicleEntity.GunData("Missile", 1)
    vehicle.turretYRot = 30f
    vehicle.turretXRot = -60f
    vehicle.recoilShake = 0.01
    vehicle.leftTrack = 25f
    vehicle.flap1LRot = 20f
    val world = Host.render(renderer, vehicle)
    val mesh = Host.mesh(renderer)!!
    val posed = mesh.boneMap.values.filter { it.rotation.angle() != 0f || it.z != 0f }
        .map { "${it.name} ${"%.1f".format(Math.toDegrees(it.rotation.angle().toDouble()))} deg z ${it.z}" }
    val links = world.vbo.size / 24 - mesh.boneMap.values.filter { it.visible }.sumOf { it.cubes.size }
    println("$type in the world: ${world.vbo.size} vertices by VBO (${links.coerceAtLeast(0)} track links), " +
        "${world.buffer.size} by buffer; turned $posed; hidden ${mesh.boneMap.values.filter { !it.visible }.map { it.name }}")
    val gui = Host.render(renderer, vehicle, gui = true)
    println("$type in a GUI: ${gui.vbo.size} vertices by VBO, ${gui.buffer.size} by buffer")
    Host.logOut()
    println("$type after a logout: mesh ${if (Host.mesh(renderer) == null) "freed" else "kept"}; next frame draws ${Host.render(renderer, vehicle).all.size} vertices")
}
