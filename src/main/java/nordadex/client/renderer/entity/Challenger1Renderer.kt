/*
 * Draws the Challenger1 from a mesh loaded once per session, posing its bones from the entity's
 * state on every draw. The companion's current field holds the live instance. A new instance
 * closes the previous one's meshes and takes its place on the Forge event bus, and logging out
 * closes the meshes so the next session loads them again. Each draw resets the bind pose, lets the
 * TankTrackRenderer prepare and animate the wheels, and applies turret, barrel and rack changes.
 * It then draws through the buffer source or a VBO session.
 */
package nordadex.client.renderer.entity

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import com.velleagle.sbwoptimized.meshloader.PolyMeshLoader
import com.velleagle.sbwoptimized.meshloader.PolyMeshModel
import com.velleagle.sbwoptimized.render.VboDrawSession

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraftforge.client.event.ClientPlayerNetworkEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.eventbus.api.SubscribeEvent

import nordadex.client.model.entity.Challenger1Model
import nordadex.entity.vehicle.Challenger1Entity

class Challenger1Renderer(renderManager: EntityRendererProvider.Context) : EntityRenderer<Challenger1Entity>(renderManager) {

    private val model = Challenger1Model()
    private val BODY_MODEL_PATH = ResourceLocation("nordadex", "custom_geo/challenger1.geo.json")
    private val DEFAULT_TEXTURE_PATH = ResourceLocation("nordadex", "textures/entity/challenger1.png")

    // Tracks delegate to TankTrackRenderer
    private val tracks = TankTrackRenderer(
        ResourceLocation("nordadex", "custom_geo/track2.geo.json"), 0, -0.18f, 0.0f
    )

    private var bodyMesh: PolyMeshModel? = null
    /**
     * This is set before the load so that a failed load is not retried on every frame; only
     * onLoggingOut clears it.
     */
    private var bodyLoadAttempted = false

    init {
        f_114477_ = 2.0f
        // A resource reload builds a new renderer; the one it replaces leaves the bus and frees its
        // meshes.
        current?.let {
            MinecraftForge.EVENT_BUS.unregister(it)
            it.bodyMesh?.close()
            it.bodyMesh = null
            it.tracks.close()
        }
        current = this
        MinecraftForge.EVENT_BUS.register(this)
    }

    @SubscribeEvent
    fun onLoggingOut(event: ClientPlayerNetworkEvent.LoggingOut) {
        bodyMesh?.close()
        bodyMesh = null
        bodyLoadAttempted = false
        tracks.close()
    }

    override fun m_5478_(entity: Challenger1Entity): ResourceLocation {
        return model.getTextureResource(entity) ?: DEFAULT_TEXTURE_PATH
    }

    override fun m_7392_(
        entity: Challenger1Entity, entityYaw: Float, partialTick: Float,
        poseStack: PoseStack, buffer: MultiBufferSource, packedLight: Int
    ) {
        if (bodyMesh == null && !bodyLoadAttempted) {
            bodyLoadAttempted = true
            bodyMesh = PolyMeshLoader.loadModel(BODY_MODEL_PATH)
        }
        val mesh = bodyMesh
        if (mesh == null) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight)
            return
        }

        // Each pose value comes from the entity's previous-tick field, its current field and
        // partialTick, while track positions go through lerpTrack so they wrap at 100.
        val yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())
        val pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())
        val roll = Mth.m_14179_(partialTick, entity.prevRoll, entity.roll)
        val turretY = Mth.m_14179_(partialTick, entity.turretYRotO, entity.turretYRot)
        val turretX = Mth.m_14179_(partialTick, entity.turretXRotO, entity.turretXRot)
        val leftTrack = lerpTrack(partialTick, entity.leftTrackO, entity.leftTrack)
        val rightTrack = lerpTrack(partialTick, entity.rightTrackO, entity.rightTrack)
        // The shake value is scaled by 200 and clamped to 0..4, so 0.01 gives 2 and 0.05 gives 10,
        // held at 4; the barrel's z is reduced by this amount below.
        val recoilPx = (Mth.m_14179_(partialTick, entity.recoilShakeO.toFloat(), entity.recoilShake.toFloat()) * 200.0f).coerceIn(0.0f, 4.0f)
        val texture = m_5478_(entity)

        // The bone edits below rotate and shift relative to the current pose, so resetting to the
        // bind pose first keeps them from piling up across frames.
        mesh.applyPose(mesh.bindPose)
        tracks.prepare(mesh)

        mesh.boneMap?.let { bones ->
            // Turret yaw
            bones["turret"]?.rotation?.rotateLocalY(turretY * 0.017453292f)
            // Turret pitch is negated and then clamped to the entity's own pitch limits before it
            // turns the barrel.
            val turretPitch = Mth.m_14036_(-turretX, entity.turretMinPitch, entity.turretMaxPitch)
            bones["barrel"]?.rotation?.rotateLocalX(turretPitch * 0.017453292f)
            bones["barrel"]?.let { it.z -= recoilPx }

            // Track animation
            tracks.animateWheels(leftTrack, rightTrack)

            // Weapon rack visibility
            bones["bomb1"]?.visible = !model.shouldHideBomb(entity, 3)
            // Rack slots are queried in reverse order: bomb1 passes 3 and bomb3 passes 1, while
            // missile1 passes 4 and missile4 passes 1.
            bones["bomb2"]?.visible = !model.shouldHideBomb(entity, 2)
            bones["bomb3"]?.visible = !model.shouldHideBomb(entity, 1)
            bones["missile1"]?.visible = !model.shouldHideMissile(entity, 4)
            bones["missile2"]?.visible = !model.shouldHideMissile(entity, 3)
            bones["missile3"]?.visible = !model.shouldHideMissile(entity, 2)
            bones["missile4"]?.visible = !model.shouldHideMissile(entity, 1)
            bones["root"]?.visible = !model.shouldHideRoot(entity)
        }

        poseStack.m_85836_()

        // Body transform
        applyEntityTransform(poseStack, yaw, pitch, roll)

        // GUI drawing sends both mesh and tracks through the buffer source; otherwise opaque parts
        // use a VBO session and only translucent parts use the buffer.
        if (PolyMeshModel.isGuiRendering()) {
            mesh.renderWithTranslucentSplit(poseStack, buffer, texture, packedLight)
            tracks.renderFallback(poseStack, buffer, texture, leftTrack, rightTrack, packedLight)
        } else {
            // If the session does not begin, the cutout body and tracks are skipped this frame
            // while the translucent parts below still draw; end runs in finally so a throwing draw
            // still closes the session.
            if (VboDrawSession.begin(RenderType.m_110458_(texture))) {
                try {
                    mesh.drawCutoutVbo(poseStack, packedLight)
                    tracks.drawVbo(poseStack, leftTrack, rightTrack, packedLight)
                } finally { VboDrawSession.end() }
            }
            mesh.renderTranslucentOnly(poseStack, buffer, texture, packedLight)
        }

        poseStack.m_85849_()
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight)
    }

    /**
     * Rotations go yaw, then pitch, then roll, with yaw offset from 180 and pitch and roll
     * negated; reordering them changes the final orientation.
     */
    private fun applyEntityTransform(poseStack: PoseStack, yaw: Float, pitch: Float, roll: Float) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw))
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch))
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-roll))
    }

    /**
     * Moves along a 0..100 ring by the shorter way round: from 98 to 2 gives diff -96, corrected
     * to 4, so partialTick 0.5 yields 100, wrapped to 0; the double modulo turns -1 into 99.
     */
    private fun lerpTrack(partialTick: Float, from: Float, to: Float): Float {
        val range = 100.0f
        var diff = to - from
        if (diff > range / 2.0f) diff -= range
        else if (diff < -range / 2.0f) diff += range
        return ((from + diff * partialTick) % range + range) % range
    }

    private companion object {
        var current: Challenger1Renderer? = null
    }
}
