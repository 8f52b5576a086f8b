// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Where the mob is walking to; null when it stands. */
    public Vec3 target;

    public void m_26573_() {
        target = null;
    }
}
