// Stand-in for Minecraft's Component (the host game is not to be had here): a translation key.
package net.minecraft.network.chat;

public record Component(String key) {
    /** translatable */
    public static Component m_237115_(String key) { return new Component(key); }
}
