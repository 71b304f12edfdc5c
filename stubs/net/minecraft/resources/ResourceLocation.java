// Stand-in for Minecraft's ResourceLocation (the host game is not to be had here).
package net.minecraft.resources;

/**
 * Unlike Minecraft's, any characters are accepted here, unchecked.
 */
public record ResourceLocation(String namespace, String path) {
    public String m_135827_() { return namespace; }

    public String m_135815_() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
