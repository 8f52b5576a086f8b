// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    /** Stops the path being walked; stand-in mobs walk none, so there is nothing to clear. */
    public void m_26573_() {
    }
}
