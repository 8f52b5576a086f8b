// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.scores;

public class Team {
    public boolean m_83536_(Team other) {
        return this == other;
    }
}
