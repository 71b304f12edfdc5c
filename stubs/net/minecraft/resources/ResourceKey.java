// Stand-in for Minecraft's ResourceKey (the host game is not to be had here).
package net.minecraft.resources;

/**
 * Minecraft's key also names its registry; this holds only the location.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
