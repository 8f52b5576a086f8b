// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Keyed numbers; a missing key reads as 0/false, booleans are kept as bytes. */
public class CompoundTag {
    private final Map<String, Number> values = new HashMap<>();

    private Number get(String key) {
        return values.getOrDefault(key, 0);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean m_128471_(String key) {
        return get(key).byteValue() != 0;
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public long m_128454_(String key) {
        return get(key).longValue();
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return get(key).intValue();
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public double m_128459_(String key) {
        return get(key).doubleValue();
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }
}
