/*
 * Adapts an ArraySet to the MapCollections contract by treating each element as its own key and
 * value, so MapCollections' views can read, find, add and remove elements through it. Key and
 * value lookups both go to indexOf. Replacing a value or asking for a Map throws
 * UnsupportedOperationException.
 */
package collections;

import java.util.Map;

/**
 * The views of an ArraySet: each element is both key and value.
 */
public final class SetCollections extends MapCollections<Object, Object> {
    public final ArraySet<Object> set;

    @SuppressWarnings("unchecked")
    public SetCollections(ArraySet<?> set) {
        this.set = (ArraySet<Object>) set;
    }

    @Override
    public void clearMap() {
        set.clear();
    }

    @Override
    public Object getEntry(int index, int offset) {
        // offset is not read: an element's key and value are the same object, so both come from
        // mArray[index].
        return set.mArray[index];
    }

    @Override
    public Map<Object, Object> getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int getSize() {
        return set.mSize;
    }

    @Override
    public int indexOfKey(Object key) {
        return set.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return set.indexOf(value);
    }

    @Override
    public void putEntry(Object key, Object value) {
        // The value is dropped and the key becomes the element, so a put of (x, y) stores only x.
        set.add(key);
    }

    @Override
    public void removeEntryAt(int index) {
        set.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
