/*
 * Draws the F-15C from a mesh loaded on first use. Flap bones are posed from the entity's previous
 * and current flap fields, and rack bones are hidden as needed. The whole model is then rotated
 * and drawn through the buffer source. Yaw turns about the entity origin, while pitch and roll
 * turn about a pivot set by pivotY and pivotZ.
 */
package nordadex.client.renderer.entity

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import com.velleagle.sbwoptimized.meshloader.PolyMeshLoader
import com.velleagle.sbwoptimized.meshloader.PolyMeshModel

import kotlin.math.PI

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth

import nordadex.client.model.entity.F15CModel
import nordadex.entity.vehicle.F15CEntity

// F-15C custom geo mesh renderer.

class F15CRenderer(renderManager: EntityRendererProvider.Context) : EntityRenderer<F15CEntity>(renderManager) {

    private val model = F15CModel()

    override fun m_5478_(entity: F15CEntity): ResourceLocation {
        return model.getTextureResource(entity) ?: ResourceLocation("nordadex", "textures/entity/f15c.png")
    }

    private var meshModel: PolyMeshModel? = null

    override fun m_7392_(entity: F15CEntity, entityYaw: Float, partialTick: Float, poseStack: PoseStack, buffer: MultiBufferSource, packedLight: Int) {
        // There is no attempted flag here, so a load that returns null is tried again on every
        // draw, and meanwhile only the base class draws.
        if (meshModel == null) {
            meshModel = PolyMeshLoader.loadModel(ResourceLocation("nordadex", "custom_geo/f15c.geo.json"))
        }

        val mesh = meshModel
        if (mesh != null) {
            // Resetting to the bind pose first keeps the local flap rotations from adding up
            // across frames.
            mesh.applyPose(mesh.bindPose)
            mesh.boneMap?.let { bones ->
                val amplitude = 1.0f

                // Wing flap inner (flap1L/R)
                val flap1LRad = amplitude * Mth.m_14179_(partialTick, entity.flap1LRotO, entity.flap1LRot) * (PI.toFloat() / 180f)
                bones["BLFlap"]?.rotation?.rotateLocalX(flap1LRad)

                val flap1RRad = amplitude * Mth.m_14179_(partialTick, entity.flap1RRotO, entity.flap1RRot) * (PI.toFloat() / 180f)
                bones["BRFlap"]?.rotation?.rotateLocalX(flap1RRad)

                // Main wing (flap1L2/R2)
                val acrobaticAmp = 1.5f
                // Main-wing flaps get 1.5 times their blended angle against 1.0 for the inner
                // ones, so 10 becomes 15 before the PI/180 conversion.
                val flap1L2Rad = acrobaticAmp * Mth.m_14179_(partialTick, entity.flap1L2RotO, entity.flap1L2Rot) * (PI.toFloat() / 180f)
                bones["LFlap"]?.rotation?.rotateLocalX(flap1L2Rad)

                val flap1R2Rad = acrobaticAmp * Mth.m_14179_(partialTick, entity.flap1R2RotO, entity.flap1R2Rot) * (PI.toFloat() / 180f)
                bones["RFlap"]?.rotation?.rotateLocalX(flap1R2Rad)

                // Rack slots are queried in reverse order: bomb1 passes 3 and missile1 passes 4.
                bones["bomb1"]?.visible = !model.shouldHideBomb(entity, 3)
                bones["bomb2"]?.visible = !model.shouldHideBomb(entity, 2)
                bones["bomb3"]?.visible = !model.shouldHideBomb(entity, 1)
                bones["missile1"]?.visible = !model.shouldHideMissile(entity, 4)
                bones["missile2"]?.visible = !model.shouldHideMissile(entity, 3)
                bones["missile3"]?.visible = !model.shouldHideMissile(entity, 2)
                bones["missile4"]?.visible = !model.shouldHideMissile(entity, 1)
                bones["root"]?.visible = !model.shouldHideRoot(entity)
            }

            poseStack.m_85836_()
            // Each body angle comes from the entity's previous-tick field, its current field and
            // partialTick.
            val entityYawLerped = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())
            val entityPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())
            val entityRoll = Mth.m_14179_(partialTick, entity.prevRoll, entity.roll)

            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - entityYawLerped))

            // Pitch/roll around the pivot point
            poseStack.m_85837_(0.0, pivotY, pivotZ)
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-entityPitch))
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-entityRoll))
            // Translating to the pivot, rotating and translating back makes pitch and roll turn
            // about (0, pivotY, pivotZ), which is 1.5 up, rather than about the origin.
            poseStack.m_85837_(0.0, -pivotY, -pivotZ)

            mesh.renderWithTranslucentSplit(poseStack, buffer, m_5478_(entity), packedLight)

            poseStack.m_85849_()
        }
        // The base call runs whether or not a mesh was drawn.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight)
    }

    // Pivot point for pitch/roll rotation.
    private val pivotY = 1.5
    private var pivotZ = 0.0

    init {
        f_114477_ = 1.0f
    }
}
