/*
 * Checks, from one loaded mod, that the four vehicle types get their ids, renderers and tab
 * containers in registration order, and that the tab title is translated.
 */
package nordadex

import com.atsuishio.superbwarfare.item.ContainerBlockItem
import example.Host
import nordadex.init.ModEntities
import nordadex.init.ModTabs
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModTest {
    @Test
    fun `loading the mod registers the four vehicles, their renderers and a tab of their containers`() {
        // Host.renderers is read before any RegistryObject, as in the other test classes.
        val renderers = Host.renderers
        val types = listOf(ModEntities.CHALLENGER_1, ModEntities.LEOPARD_2, ModEntities.F15C, ModEntities.MIG21).map { it.get() }
        assertEquals(listOf("nordadex:challenger1", "nordadex:leopard2", "nordadex:f15c", "nordadex:mig21"), types.map { "$it" })
        assertEquals(types, renderers.keys.toList())
        val tab = ModTabs.VEHICLES.get()
        assertEquals(types.map { ContainerBlockItem.createInstance(it) }, tab.getDisplayItems())
        // The title key is searched for in quotes, so a missing lang entry fails.
        assertTrue(javaClass.getResource("/assets/nordadex/lang/en_us.json")!!.readText().contains("\"${tab.getDisplayName().key}\""))
    }
}
