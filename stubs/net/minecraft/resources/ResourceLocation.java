// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String m_135815_) {
    @Override
    public String toString() {
        return m_135827_ + ":" + m_135815_;
    }
}
