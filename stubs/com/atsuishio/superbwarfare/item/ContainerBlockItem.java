// Stand-in for the vehicle framework's ContainerBlockItem (the framework is not to be had here).
package com.atsuishio.superbwarfare.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public final class ContainerBlockItem {
    /** A vehicle container that holds a vehicle of the given type. */
    public static ItemStack createInstance(EntityType<?> type) {
        return new ItemStack("superbwarfare:container", "{EntityType:\"" + type + "\"}");
    }
}
