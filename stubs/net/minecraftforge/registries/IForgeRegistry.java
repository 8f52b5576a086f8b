// Stand-in for the Forge 47 host (not part of the mod): only what the mod calls.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(ResourceLocation key, V value) {
        keys.put(value, key);
        return value;
    }

    /** The key the thing was registered under, or null. */
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
