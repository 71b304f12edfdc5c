// Stand-in for Minecraft's Registry (the host game is not to be had here).
package net.minecraft.core;

public interface Registry<T> {
}
