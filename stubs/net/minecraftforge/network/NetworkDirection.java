// Stand-in for the Forge 47 host (not part of the mod): only what the mod calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER
}
