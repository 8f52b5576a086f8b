// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING
}
