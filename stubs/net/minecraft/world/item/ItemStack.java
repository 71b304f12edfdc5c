// Stand-in for Minecraft's ItemStack (the host game is not to be had here): an item id and its tag.
package net.minecraft.world.item;

public record ItemStack(String item, String tag) {
}
