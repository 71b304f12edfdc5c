/*
 * Registers one creative tab whose icon is the Challenger 1 container. Its items are built from
 * every entry in ModEntities.REGISTRY each time the tab's contents are gathered.
 */
package nordadex.init

import com.atsuishio.superbwarfare.item.ContainerBlockItem
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.world.item.CreativeModeTab
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject
import nordadex.Mod

object ModTabs {
    @JvmField
    val TABS: DeferredRegister<CreativeModeTab> = DeferredRegister.create(Registries.f_279569_, Mod.MODID)

    // One vehicle container a registered vehicle.
    @JvmField
    val VEHICLES: RegistryObject<CreativeModeTab> = TABS.register("vehicles") {
        // The title key must appear in en_us.json. A vehicle added to ModEntities shows up here
        // with no change to this file.
        CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.nordadex.vehicles"))
            .m_257737_ { ContainerBlockItem.createInstance(ModEntities.CHALLENGER_1.get()) }
            .m_257501_ { _, output ->
                ModEntities.REGISTRY.getEntries().forEach { output.m_246342_(ContainerBlockItem.createInstance(it.get())) }
            }
            .m_257652_()
    }
}
