// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** The tick count until which the shield cannot be raised again. */
    public int shieldCooldownUntil;

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    /** Stops the guard; the shield cools down for 100 ticks when the hit is one that disables it. */
    public void m_36384_(boolean becauseOfAxe) {
        if (becauseOfAxe) shieldCooldownUntil = tickCount + 100;
        m_5810_();
    }
}
