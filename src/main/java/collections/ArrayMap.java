/*
 * Adds the java.util.Map interface to the array-backed map it extends, so the same hash and
 * key-value arrays can be reached through standard Map calls. The entrySet, keySet and values
 * views all come from one MapCollections adapter built on first use. That adapter reads this map's
 * count and keyValues fields and calls back into clear, put, removeAt and setValueAt, so each view
 * reflects and changes this map directly. Each entry takes two adjacent slots in keyValues.
 */
package collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap<K, V> extends SimpleArrayMap<K,V> implements Map<K, V> {
    /**
     * Null until a view is first asked for, then created once by getCollections and reused, so
     * every view shares one adapter.
     */
    public MapCollections<K, V> collections;

    public ArrayMap() {
    }

    public ArrayMap(final int n) {
        super(n);
    }

    public ArrayMap(final SimpleArrayMap<K, V> simpleArrayMap) {
        if (simpleArrayMap != null) {
            int otherCount = simpleArrayMap.count;
            ensureCapacity(this.count + otherCount);
            // With no existing entries the source arrays are copied as they stand, keeping their
            // order: otherCount hashes and otherCount << 1 key-value slots, so 3 entries copy 3
            // hashes and 6 slots.
            if (this.count == 0) {
                if (otherCount > 0) {
                    System.arraycopy(simpleArrayMap.hashes, 0, this.hashes, 0, otherCount);
                    System.arraycopy(simpleArrayMap.keyValues, 0, this.keyValues, 0, otherCount << 1);
                    this.count = otherCount;
                }
            } else {
                // With existing entries, each pair goes through put so it is placed among the
                // current ones.
                for (int i = 0; i < otherCount; i++) {
                    this.put(simpleArrayMap.keyAt(i), simpleArrayMap.valueAt(i));
                }
            }
        }
    }

    @Override
    public Set<Entry<K,V>> entrySet() {
        MapCollections<K, V> collections = getCollections();
        if (collections.entrySet == null) {
            collections.entrySet = collections.new EntrySet();
        }
        return collections.entrySet;
    }

    @Override
    public Set<K> keySet() {
        MapCollections<K, V> collections = getCollections();
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet;
    }

    /**
     * Builds the adapter only once; later calls return the same object, which is why the view
     * fields stored on it survive between entrySet, keySet and values calls.
     */
    public final MapCollections<K, V> getCollections() {
        if (this.collections == null) {
            this.collections = new MapCollections<K, V>() {
                @Override
                public final void clearMap() {
                    ArrayMap.this.clear();
                }

                @Override
                public final Object getEntry(int index, int offset) {
                    // index << 1 finds the entry's first slot and offset picks within the pair, so
                    // entry 2 with offset 1 reads slot 5.
                    return ArrayMap.this.keyValues[(index << 1) + offset];
                }

                @Override
                public final Map<K, V> getMap() {
                    return (Map<K, V>) ArrayMap.this;
                }

                @Override
                public final int getSize() {
                    return ArrayMap.this.count;
                }

                @Override
                public final int indexOfKey(Object key) {
                    return ArrayMap.this.indexOfKey(key);
                }

                @Override
                public final int indexOfValue(Object value) {
                    return ArrayMap.this.indexOfValue(value);
                }

                @Override
                public final void putEntry(final K key, final V value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                public final void removeEntryAt(final int n) {
                    ArrayMap.this.removeAt(n);
                }

                @Override
                public final V setValueAt(int n, final V value) {
                    return ArrayMap.this.setValueAt(n, value);
                }
            };
        }
        return this.collections;
    }

    @Override
    public void putAll(final Map<? extends K, ? extends V> map) {
        // Room for every incoming entry is requested before the loop rather than per put; keys
        // already present still count toward it.
        ensureCapacity(this.count + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        MapCollections<K, V> collections = getCollections();
        if (collections.values == null) {
            collections.values = collections.new ValuesCollection();
        }
        return collections.values;
    }
}
