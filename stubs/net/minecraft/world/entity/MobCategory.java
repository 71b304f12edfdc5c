// Stand-in for Minecraft's MobCategory (the host game is not to be had here).
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
