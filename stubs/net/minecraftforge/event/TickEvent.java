// Stand-in for the Forge 47 host (not part of the mod): only what the mod calls.
package net.minecraftforge.event;

public class TickEvent {
    public static class ClientTickEvent extends TickEvent {
    }
}
