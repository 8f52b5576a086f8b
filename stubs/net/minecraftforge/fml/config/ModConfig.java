// Stand-in for the Forge 47 host (not part of the mod): only what the mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
