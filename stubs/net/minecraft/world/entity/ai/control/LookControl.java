// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Turns the mob at once to face the target (the turn-speed limits are not modelled). */
    public void m_24960_(Entity target, float maxYRotSpeed, float maxXRotSpeed) {
        Vec3 to = target.m_20182_().m_82546_(mob.m_20182_());
        mob.setFacing((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)), 0f);
    }
}
