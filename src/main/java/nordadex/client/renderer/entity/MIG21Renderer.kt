/*
 * Draws the MIG21 entity from a mesh loaded on first render, and falls back to only the base
 * renderer's output while loading yields null. Each frame resets the mesh to its bind pose, turns
 * the flap and wing bones from the entity's previous and current angles, and sets which weapon
 * bones show. It then applies yaw, applies pitch and roll about an offset pivot, and draws through
 * the buffer source.
 */
package nordadex.client.renderer.entity

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import com.velleagle.sbwoptimized.meshloader.PolyMeshLoader
import com.velleagle.sbwoptimized.meshloader.PolyMeshModel

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth

import nordadex.client.model.entity.MIG21Model
import nordadex.entity.vehicle.MIG21Entity

class MIG21Renderer(renderManager: EntityRendererProvider.Context) : EntityRenderer<MIG21Entity>(renderManager) {
    private val model = MIG21Model()
    private var meshModel: PolyMeshModel? = null
    /**
     * Pivot height used by the translate pair around pitch and roll in m_7392_.
     */
    private val pivotY: Double = 1.5
    private var pivotZ: Double = 0.0

    init {
        this.f_114477_ = 1.0f
    }

    override fun m_5478_(entity: MIG21Entity): ResourceLocation {
        return model.getTextureResource(entity) ?: ResourceLocation("nordadex", "textures/entity/mig21.png")
    }

    override fun m_7392_(
        entity: MIG21Entity,
        entityYaw: Float,
        partialTick: Float,
        poseStack: PoseStack,
        buffer: MultiBufferSource,
        packedLight: Int
    ) {
        // There is no attempt flag, so the load is tried again on every frame while it yields
        // null.
        if (meshModel == null) {
            meshModel = PolyMeshLoader.loadModel(ResourceLocation("nordadex","custom_geo/mig21.geo.json"))
        }

        // With no mesh, nothing is drawn here and only super renders below.
        meshModel?.let { modelMesh ->
            modelMesh.applyPose(modelMesh.getBindPose())


            val boneMap = modelMesh.getBoneMap()
            if (boneMap != null) {
                // The factor of 1.0 leaves the flap angle as the entity gives it; the wing bones
                // below use 1.5, so an entity angle of 10 turns them as far as 15 would here.
                val flapRotL = 1.0f * Mth.m_14179_(
                    partialTick,
                    entity.flap1LRotO,
                    entity.flap1LRot
                ) * 0.017453292f

                boneMap["BLFlap"]?.rotation?.rotateLocalX(flapRotL)


                val flapRotR = 1.0f * Mth.m_14179_(
                    partialTick,
                    entity.flap1RRotO,
                    entity.flap1RRot
                ) * 0.017453292f

                boneMap["BRFlap"]?.rotation?.rotateLocalX(flapRotR)

                val wing2RotL = 1.5f * Mth.m_14179_(partialTick, entity.flap1L2RotO, entity.flap1L2Rot) * 0.017453292f
                boneMap["wingLR2"]?.rotation?.rotateLocalX(wing2RotL)


                val wing2RotR = 1.5f * Mth.m_14179_(partialTick, entity.flap1R2RotO, entity.flap1R2Rot) * 0.017453292f
                boneMap["wingRR2"]?.rotation?.rotateLocalX(wing2RotR)

                // As with the tank, indexes run opposite to bone numbers; bones missing from the
                // map are skipped.
                boneMap["bomb1"]?.let { it.visible = !model.shouldHideBomb(entity, 3) }
                boneMap["bomb2"]?.let { it.visible = !model.shouldHideBomb(entity, 2) }
                boneMap["bomb3"]?.let { it.visible = !model.shouldHideBomb(entity, 1) }

                boneMap["missile1"]?.let { it.visible = !model.shouldHideMissile(entity, 4) }
                boneMap["missile2"]?.let { it.visible = !model.shouldHideMissile(entity, 3) }
                boneMap["missile3"]?.let { it.visible = !model.shouldHideMissile(entity, 2) }
                boneMap["missile4"]?.let { it.visible = !model.shouldHideMissile(entity, 1) }

                boneMap["root"]?.let { it.visible = !model.shouldHideRoot(entity) }
            }

            // Pairs with m_85849_ after drawing, so these rotations and translations apply only to
            // this mesh.
            poseStack.m_85836_()
            val yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())
            val pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())
            val roll = Mth.m_14179_(partialTick, entity.prevRoll, entity.roll)
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw))
            // Pitch and roll pivot around (0, pivotY, pivotZ) instead of the entity origin
            poseStack.m_85837_(0.0, pivotY, pivotZ)
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch))
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-roll))
            // Undoes the pivot offset, so only the rotation about the pivot remains and the model
            // is not shifted by (0, pivotY, pivotZ).
            poseStack.m_85837_(0.0, -pivotY, -pivotZ)

            modelMesh.renderWithTranslucentSplit(poseStack, buffer, m_5478_(entity), packedLight)
            poseStack.m_85849_()
        }

        // Runs whether or not the mesh loaded.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight)
    }
}
