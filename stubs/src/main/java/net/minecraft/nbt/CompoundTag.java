// Stand-in for the game's CompoundTag: only what cave_dweller calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    // Numbers, strings and arrays are kept as plain Java values, nested tags as Tags.
    private final Map<String, Object> map = new LinkedHashMap<>();

    public boolean m_128441_(String key) { return map.containsKey(key); }
    public boolean contains(String key) { return m_128441_(key); }
    public boolean m_128456_() { return map.isEmpty(); }
    /**
     * A nested compound is replaced by the other's copy; the game merges two compounds under one
     * key recursively.
     */
    public void merge(CompoundTag other) { other.m_6426_().map.forEach(map::put); }
    public void m_128473_(String key) { map.remove(key); }
    public void remove(String key) { m_128473_(key); }

    public Tag m_128365_(String key, Tag tag) { return map.put(key, tag) instanceof Tag old ? old : null; }
    public Tag put(String key, Tag tag) { return m_128365_(key, tag); }
    public void m_128405_(String key, int v) { map.put(key, v); }
    public void putInt(String key, int v) { m_128405_(key, v); }
    public void m_128356_(String key, long v) { map.put(key, v); }
    public void putLong(String key, long v) { m_128356_(key, v); }
    public void m_128379_(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }
    public void putBoolean(String key, boolean v) { m_128379_(key, v); }
    public void m_128359_(String key, String v) { map.put(key, v); }
    public void putString(String key, String v) { m_128359_(key, v); }
    public void m_128385_(String key, int[] v) { map.put(key, v); }
    public void m_128388_(String key, long[] v) { map.put(key, v); }

    private Number num(String key) { return map.get(key) instanceof Number n ? n : 0; }

    public int m_128451_(String key) { return num(key).intValue(); }
    public int getInt(String key) { return m_128451_(key); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public long getLong(String key) { return m_128454_(key); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public boolean getBoolean(String key) { return m_128471_(key); }
    public String m_128461_(String key) { return map.get(key) instanceof String s ? s : ""; }
    public int[] m_128465_(String key) { return map.get(key) instanceof int[] a ? a : new int[0]; }
    public long[] m_128467_(String key) { return map.get(key) instanceof long[] a ? a : new long[0]; }
    public CompoundTag m_128469_(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public CompoundTag getCompound(String key) { return m_128469_(key); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        map.forEach((k, v) -> copy.map.put(k, v instanceof Tag t ? t.m_6426_()
                : v instanceof int[] a ? a.clone() : v instanceof long[] a ? a.clone() : v));
        return copy;
    }

    @Override
    public String toString() { return map.toString(); }
}
