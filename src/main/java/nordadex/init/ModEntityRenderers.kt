/*
 * Binds each registered vehicle type to its renderer constructor when the client fires the
 * renderer registration event on the mod bus.
 */
package nordadex.init

import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.EntityRenderersEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod.EventBusSubscriber
import nordadex.Mod
import nordadex.client.renderer.entity.Challenger1Renderer
import nordadex.client.renderer.entity.F15CRenderer
import nordadex.client.renderer.entity.Leopard2Renderer
import nordadex.client.renderer.entity.MIG21Renderer

/**
 * The subscriber is limited to the client dist, so a dedicated server never loads the renderer
 * classes.
 */
@EventBusSubscriber(modid = Mod.MODID, bus = EventBusSubscriber.Bus.MOD, value = [Dist.CLIENT])
object ModEntityRenderers {
    @SubscribeEvent
    @JvmStatic
    fun registerRenderers(event: EntityRenderersEvent.RegisterRenderers) {
        // get() runs only inside the event, and ModTest expects the renderer keys in this order.
        event.registerEntityRenderer(ModEntities.CHALLENGER_1.get(), ::Challenger1Renderer)
        event.registerEntityRenderer(ModEntities.LEOPARD_2.get(), ::Leopard2Renderer)
        event.registerEntityRenderer(ModEntities.F15C.get(), ::F15CRenderer)
        event.registerEntityRenderer(ModEntities.MIG21.get(), ::MIG21Renderer)
    }
}
