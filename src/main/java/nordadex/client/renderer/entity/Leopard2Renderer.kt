/*
 * Draws the Leopard2 entity from a mesh that is loaded once, or leaves only the base renderer's
 * output when that load yields null. Only one instance stays live: the companion's current points
 * at the newest renderer, and building a new one unregisters the old one from the Forge bus and
 * closes its meshes. Each frame resets the mesh to its bind pose, lets the track renderer prepare
 * against it, and poses the turret, barrel, wheels and weapon bones from interpolated entity
 * values. It then draws through the buffer source when PolyMeshModel reports GUI rendering, and
 * otherwise through a VBO session followed by a translucent pass.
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

import nordadex.client.model.entity.Leopard2Model
import nordadex.entity.vehicle.Leopard2Entity

class Leopard2Renderer(renderManager: EntityRendererProvider.Context) : EntityRenderer<Leopard2Entity>(renderManager) {
    private val model = Leopard2Model()
    private val BODY_MODEL_PATH = ResourceLocation("nordadex", "custom_geo/leopard2.geo.json")
    private val DEFAULT_TEXTURE_PATH = ResourceLocation("nordadex", "textures/entity/leopard2.png")

    /**
     * The track renderer works on the body mesh through prepare and animateWheels, and is closed
     * together with bodyMesh on logout or replacement.
     */
    private val tracks = TankTrackRenderer(
        ResourceLocation("nordadex", "custom_geo/track.geo.json"),
        0,
        -0.18f,
        0.07f
    )

    private var bodyMesh: PolyMeshModel? = null
    /**
     * Keeps a failed load, which leaves bodyMesh null, from being retried on every frame; logout
     * clears it so the next session tries again.
     */
    private var bodyLoadAttempted        = false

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
        bodyMesh          = null
        bodyLoadAttempted = false
        tracks.close()
    }

    override fun m_5478_(entity: Leopard2Entity): ResourceLocation {
        return model.getTextureResource(entity) ?: DEFAULT_TEXTURE_PATH
    }

    override fun m_7392_(
        entity: Leopard2Entity, entityYaw: Float, partialTick: Float,
        poseStack: PoseStack, buffer: MultiBufferSource, packedLight: Int
    ) {
        // The flag is set before loading, so a load that returns null is not repeated, and all
        // later frames take the fallback below.
        if (bodyMesh == null && !bodyLoadAttempted) {
            bodyLoadAttempted = true
            bodyMesh = PolyMeshLoader.loadModel(BODY_MODEL_PATH)
        }

        val mesh = bodyMesh
        if (mesh == null) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight)
            return
        }

        val yaw          = Mth.m_14179_(partialTick, entity.f_19859_,       entity.m_146908_())
        val pitch        = Mth.m_14179_(partialTick, entity.f_19860_,       entity.m_146909_())
        val roll         = Mth.m_14179_(partialTick, entity.prevRoll,       entity.roll)
        val turretYaw    = Mth.m_14179_(partialTick, entity.turretYRotO,    entity.turretYRot)
        val turretPitch  = Mth.m_14179_(partialTick, entity.turretXRotO,    entity.turretXRot)
        val leftTrack    = lerpTrack(partialTick, entity.leftTrackO,  entity.leftTrack)
        val rightTrack   = lerpTrack(partialTick, entity.rightTrackO, entity.rightTrack)
        // The recoil value is scaled by 200 and kept within 0 to 4, so 0.01 gives 2 and 0.05 gives
        // 10, which is cut to 4.
        val recoilPixels = (Mth.m_14179_(partialTick, entity.recoilShakeO.toFloat(), entity.recoilShake.toFloat()) * 200f)
            .coerceIn(0f, 4f)

        val texture = m_5478_(entity)

        // Bone changes below are relative (rotateLocal, z -=), so without this reset they would
        // pile up from one frame to the next.
        mesh.applyPose(mesh.getBindPose())

        tracks.prepare(mesh)

        val boneMap = mesh.getBoneMap()
        if (boneMap != null) {
            boneMap["turret"]?.rotation?.rotateLocalY(turretYaw * 0.017453292f)

            // The sign of turretPitch is flipped before it is passed on with the entity's pitch
            // limits.
            val clampedPitch = Mth.m_14036_(-turretPitch, entity.turretMinPitch, entity.turretMaxPitch)
            boneMap["barrelset"]?.rotation?.rotateLocalX(clampedPitch * 0.017453292f)

            boneMap["barrel"]?.let { it.z -= recoilPixels }

            tracks.animateWheels(leftTrack, rightTrack)

            // Indexes run opposite to the bone numbers: bomb1 asks about 3 and bomb3 about 1,
            // missile1 about 4 and missile4 about 1; a bone missing from the map is skipped.
            boneMap["bomb1"]?.let { it.visible = !model.shouldHideBomb(entity, 3) }
            boneMap["bomb2"]?.let { it.visible = !model.shouldHideBomb(entity, 2) }
            boneMap["bomb3"]?.let { it.visible = !model.shouldHideBomb(entity, 1) }
            boneMap["missile1"]?.let { it.visible = !model.shouldHideMissile(entity, 4) }
            boneMap["missile2"]?.let { it.visible = !model.shouldHideMissile(entity, 3) }
            boneMap["missile3"]?.let { it.visible = !model.shouldHideMissile(entity, 2) }
            boneMap["missile4"]?.let { it.visible = !model.shouldHideMissile(entity, 1) }
            boneMap["root"]?.let { it.visible = !model.shouldHideRoot(entity) }
        }

        poseStack.m_85836_()
        applyEntityTransform(poseStack, yaw, pitch, roll)

        if (PolyMeshModel.isGuiRendering()) {
            mesh.renderWithTranslucentSplit(poseStack, buffer, texture, packedLight)
            tracks.renderFallback(poseStack, buffer, texture, leftTrack, rightTrack, packedLight)
        } else {
            // If begin returns false, the opaque body and tracks are skipped for this frame, but
            // the translucent pass below still runs; finally makes sure end is called even if a
            // draw throws.
            if (VboDrawSession.begin(RenderType.m_110458_(texture))) {
                try {
                    mesh.drawCutoutVbo(poseStack, packedLight)
                    tracks.drawVbo(poseStack, leftTrack, rightTrack, packedLight)
                } finally {
                    VboDrawSession.end()
                }
            }
            // Translucent parts are drawn after the VBO session has ended.
            mesh.renderTranslucentOnly(poseStack, buffer, texture, packedLight)
        }

        // Pairs with m_85836_ above, so the entity rotations do not leak into what super draws.
        poseStack.m_85849_()
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight)
    }

    private fun applyEntityTransform(
        poseStack: PoseStack,
        yaw: Float, pitch: Float, roll: Float
    ) {
        // Order matters: yaw is applied first, then pitch and roll about the axes yaw has already
        // turned.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw))
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch))
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-roll))
    }

    // Interpolates a track offset that wraps around at len, taking the shorter way round
    private fun lerpTrack(partialTick: Float, a: Float, b: Float): Float {
        // Example: a = 95, b = 5 gives diff -90, which becomes +10; at partialTick 0.5 this is
        // 100, which wraps to 0. The second modulo turns negatives around: a = 2, b = 98 gives
        // diff -4, and at tick 1 the result is -2, which becomes 98.
        val len = 100f
        var diff = b - a
        if (diff >  len / 2f) diff -= len
        else if (diff < -len / 2f) diff += len
        return ((a + diff * partialTick) % len + len) % len
    }

    private companion object {
        /**
         * Shared by all instances so that init can find the previous renderer and release it.
         */
        var current: Leopard2Renderer? = null
    }
}
