/*
 * Keeps pairs in two parallel arrays ordered by key hash. A lookup binary-searches the hashes,
 * then compares keys within the run of equal hashes. indexOf is the shared lookup: get,
 * containsKey, put and remove all use it, and its negative result tells put where to insert.
 * Inserts and removals shift both arrays together so they stay aligned and sorted, and storage
 * grows but never shrinks. equals and hashCode agree with java.util.Map.
 */
package collections;

import java.util.Arrays;
import java.util.Map;

import util.ArrayHelpers;

/**
 * Map storage in two arrays: hashes sorted ascending, and keyValues with the key of entry i at
 * 2*i and its value at 2*i+1. Only the first count entries are in use. A null key hashes as 0.
 */
public class SimpleArrayMap<K, V> {
    public int[] hashes;
    public Object[] keyValues;
    public int count;

    public SimpleArrayMap() {
        this(0);
    }

    public SimpleArrayMap(int capacity) {
        hashes = new int[capacity];
        keyValues = new Object[capacity << 1];
        count = 0;
    }

    /**
     * Returns the entry index, or the complement of where the key belongs. The search lands on
     * some entry with the same hash; keys are checked there, then forward through the run, then
     * backward. Example: hashes {3,5,5,9} and a new key with hash 5. The search hits index 1, no
     * key matches, and end stops at 3. ~3 is returned, so put inserts after the run.
     */
    public final int indexOf(Object key, int hash) {
        final int n = count;
        if (n == 0) {
            // An empty map returns ~0, so put inserts at 0.
            return ~0;
        }
        int index = ArrayHelpers.binarySearch(hashes, n, hash);
        if (index < 0) {
            return index;
        }
        if (equal(key, keyValues[index << 1])) {
            return index;
        }
        int end;
        for (end = index + 1; end < n && hashes[end] == hash; end++) {
            if (equal(key, keyValues[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (equal(key, keyValues[i << 1])) {
                return i;
            }
        }
        return ~end;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int indexOfKey(Object key) {
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    public int indexOfValue(Object value) {
        // Values are unordered, so this is a linear scan; it returns -1 when the value is absent.
        for (int i = 0; i < count; i++) {
            if (equal(value, keyValues[(i << 1) + 1])) {
                return i;
            }
        }
        return -1;
    }

    public void ensureCapacity(int minimumCapacity) {
        if (hashes.length < minimumCapacity) {
            hashes = Arrays.copyOf(hashes, minimumCapacity);
            keyValues = Arrays.copyOf(keyValues, minimumCapacity << 1);
        }
    }

    public void clear() {
        // Only the used slots are nulled so the old objects are released; capacity is kept.
        Arrays.fill(keyValues, 0, count << 1, null);
        count = 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) keyValues[(index << 1) + 1] : null;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) keyValues[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) keyValues[(index << 1) + 1];
    }

    public V setValueAt(int index, V value) {
        V old = valueAt(index);
        keyValues[(index << 1) + 1] = value;
        return old;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public int size() {
        return count;
    }

    public V put(K key, V value) {
        final int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        index = ~index;
        if (count >= hashes.length) {
            // Below 4 entries capacity becomes 4, otherwise it grows by half, e.g. 4 to 6, 6 to 9.
            ensureCapacity(count < 4 ? 4 : count + (count >> 1));
        }
        if (index < count) {
            // Moves the entries from index onward one slot right in both arrays, keeping hashes
            // sorted.
            System.arraycopy(hashes, index, hashes, index + 1, count - index);
            System.arraycopy(keyValues, index << 1, keyValues, (index + 1) << 1, (count - index) << 1);
        }
        hashes[index] = hash;
        keyValues[index << 1] = key;
        keyValues[(index << 1) + 1] = value;
        count++;
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public V removeAt(int index) {
        V old = valueAt(index);
        final int n = count - 1;
        if (index < n) {
            System.arraycopy(hashes, index + 1, hashes, index, n - index);
            System.arraycopy(keyValues, (index + 1) << 1, keyValues, index << 1, (n - index) << 1);
        }
        // Nulls the vacated last pair so the removed objects are no longer reachable.
        keyValues[n << 1] = null;
        keyValues[(n << 1) + 1] = null;
        count = n;
        return old;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Map) && !(object instanceof SimpleArrayMap)) {
            return false;
        }
        // Compares size first. Then each entry must be present with an equal value; containsKey
        // tells a missing key from one mapped to null.
        int otherSize = object instanceof Map ? ((Map<?, ?>) object).size() : ((SimpleArrayMap<?, ?>) object).size();
        if (otherSize != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            Object key = keyAt(i);
            Object value = valueAt(i);
            Object other;
            boolean present;
            if (object instanceof Map) {
                other = ((Map<?, ?>) object).get(key);
                present = ((Map<?, ?>) object).containsKey(key);
            } else {
                other = ((SimpleArrayMap<?, ?>) object).get(key);
                present = ((SimpleArrayMap<?, ?>) object).containsKey(key);
            }
            if (!present || !equal(value, other)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < count; i++) {
            Object value = keyValues[(i << 1) + 1];
            // Sums key hash XOR value hash per entry, as java.util.Map specifies, so this map and
            // an equal HashMap hash alike.
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(count * 28).append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(keyAt(i)).append('=').append(valueAt(i));
        }
        return builder.append('}').toString();
    }
}
