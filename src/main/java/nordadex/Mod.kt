/*
 * Mod entry point: construction hooks the tab and entity registries onto the mod event bus, then
 * subscribes the instance to the Forge event bus.
 */
package nordadex

import net.minecraft.resources.ResourceLocation
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext
import nordadex.init.ModEntities
import nordadex.init.ModTabs

@Suppress("LeakingThis")
@net.minecraftforge.fml.common.Mod(Mod.MODID)
class Mod() {
    init {
        val bus = FMLJavaModLoadingContext.get().getModEventBus()
        ModTabs.TABS.register(bus)
        ModEntities.REGISTRY.register(bus)

        MinecraftForge.EVENT_BUS.register(this)
    }

    companion object {
        const val MODID: String = "nordadex"
        /**
         * Builds a location in the MODID namespace, so loc("x") gives nordadex:x.
         */
        @JvmStatic
        fun loc(path: String): ResourceLocation {
            return ResourceLocation(MODID, path)
        }
    }
}
