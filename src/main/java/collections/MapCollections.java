/*
 * Base for an index-addressed map that builds the standard entry, key and value views on a few
 * abstract storage calls. Every entry has an index from 0 to getSize() minus 1, and getEntry reads
 * its key or value by offset. All views and iterators work only through these indexes, so they
 * read the map live rather than a copy. Removal through a view or iterator goes to removeEntryAt,
 * and every clear goes to clearMap.
 */
package collections;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Set and collection views over an index-based map; the subclass gives the storage access.
 */
public abstract class MapCollections<K, V> {
    public EntrySet entrySet;
    public KeySet keySet;
    public ValuesCollection values;

    public abstract void clearMap();

    /**
     * offset 0 reads the key of entry index, offset 1 its value.
     */
    public abstract Object getEntry(int index, int offset);

    public abstract Map<K, V> getMap();

    public abstract int getSize();

    /**
     * A negative result means the key is absent; the views test for >= 0.
     */
    public abstract int indexOfKey(Object key);

    public abstract int indexOfValue(Object value);

    public abstract void putEntry(K key, V value);

    public abstract void removeEntryAt(int index);

    public abstract V setValueAt(int index, V value);

    /**
     * Walks the entries by index, reading one offset of each; remove() deletes the last one read.
     */
    public class ArrayIterator<T> implements Iterator<T> {
        public final int offset;
        /**
         * Captured at construction and changed only by remove, so entries added during iteration
         * are not visited.
         */
        public int size;
        public int index;
        public boolean canRemove;

        public ArrayIterator(int offset) {
            this.offset = offset;
            this.size = getSize();
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object result = getEntry(index, offset);
            index++;
            canRemove = true;
            return (T) result;
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Index and size step back one, so the next call reads the slot the removed entry
            // held, which suits storage that shifts later entries down. For example, with size 3,
            // two next calls leave index 2; remove then deletes index 1 and leaves index 1 and
            // size 2.
            index--;
            size--;
            // Cleared so that a second remove without a new next throws.
            canRemove = false;
            removeEntryAt(index);
        }
    }

    public final class MapEntry implements Map.Entry<K, V> {
        /**
         * The entry is tied to a position, not a key, so after a removal before it, it reads
         * whatever entry now sits there.
         */
        public final int index;

        public MapEntry(int index) {
            this.index = index;
        }

        @Override
        @SuppressWarnings("unchecked")
        public K getKey() {
            return (K) getEntry(index, 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public V getValue() {
            return (V) getEntry(index, 1);
        }

        @Override
        public V setValue(V value) {
            return setValueAt(index, value);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            Object key = getKey();
            Object value = getValue();
            return (key == null ? e.getKey() == null : key.equals(e.getKey()))
                    && (value == null ? e.getValue() == null : value.equals(e.getValue()));
        }

        @Override
        public int hashCode() {
            Object key = getKey();
            Object value = getValue();
            // Key hash XOR value hash follows the Map.Entry contract, so equal entries from
            // different map types hash alike.
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }

    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new Iterator<Map.Entry<K, V>>() {
                final ArrayIterator<Object> keys = new ArrayIterator<>(0);

                @Override
                public boolean hasNext() {
                    return keys.hasNext();
                }

                @Override
                public Map.Entry<K, V> next() {
                    // The key iterator only drives the walk; its value is dropped, and the entry
                    // is built from the index it just passed.
                    keys.next();
                    return new MapEntry(keys.index - 1);
                }

                @Override
                public void remove() {
                    keys.remove();
                }
            };
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean add(Map.Entry<K, V> entry) {
            // Adding through the entry view is refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            clearMap();
        }
    }

    public final class KeySet extends AbstractSet<K> {
        @Override
        public Iterator<K> iterator() {
            return new ArrayIterator<>(0);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            // Looks the key up by index instead of iterating, which AbstractSet would otherwise
            // do.
            return indexOfKey(o) >= 0;
        }

        @Override
        public boolean remove(Object o) {
            int index = indexOfKey(o);
            if (index >= 0) {
                removeEntryAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            clearMap();
        }
    }

    /**
     * With no remove override, AbstractCollection removes a value by iterating and calling the
     * iterator's remove, which deletes the first matching entry.
     */
    public final class ValuesCollection extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            // Offset 1 makes the shared iterator yield values.
            return new ArrayIterator<>(1);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            return indexOfValue(o) >= 0;
        }

        @Override
        public void clear() {
            clearMap();
        }
    }
}
