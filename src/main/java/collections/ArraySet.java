/*
 * Keeps a set as two parallel arrays: mHashes holds each element's hash code in ascending order,
 * and mArray holds the element at the same index, with null stored under hash 0. Lookups
 * binary-search mHashes, then scan the run of equal hashes with equals; a miss returns the bitwise
 * complement of the insertion point, which add decodes with ~. Arrays of length 4 and 8 are
 * recycled through two static caches shared by all instances and guarded by a lock on the class,
 * so growing, shrinking and clearing take arrays from and return them to these caches. Iteration
 * goes through a SetCollections adapter.
 */
package collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import util.ArrayHelpers;

public final class ArraySet<E> implements Collection<E>, Set<E> {

    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    /**
     * Head of a chain of cached length-4 arrays: slot 0 of each cached object array links to the
     * next one and slot 1 holds its matching hash array.
     */
    public static Object[] baseCache;
    /**
     * Number of arrays held in baseCache; freeArrays stops adding at 10.
     */
    public static int baseCacheSize;
    /**
     * Same chain as baseCache for length-8 arrays, counted by twiceBaseCacheSize.
     */
    public static Object[] twiceBaseCache;
    public static int twiceBaseCacheSize;
    /**
     * Elements in hash order; only the first mSize slots are live.
     */
    public Object[] mArray;
    public SetCollections mCollections;
    public int[] mHashes;
    public int mSize;

    public ArraySet() {
        this(0);
    }

    /**
     * Zero capacity shares the static empty arrays instead of allocating, so the first add grows
     * to 4.
     */
    public ArraySet(int capacity) {
        if (capacity == 0) {
            this.mHashes = ArraySet.EMPTY_INTS;
            this.mArray = ArraySet.EMPTY_OBJECTS;
        }
        else {
            allocArrays(capacity);
        }
        this.mSize = 0;
    }

    /**
     * Offers a retired pair of arrays to the cache for its length; other lengths, or a cache
     * already holding 10, are simply dropped. n is the number of live elements: slots 2 to n-1 are
     * cleared so the cache keeps no element references, while slots 0 and 1 are overwritten with
     * the chain link and the hash array.
     */
    public static void freeArrays(final int[] array, final Object[] array2, final int n) {
        if (array.length == 8) {
            synchronized (ArraySet.class) {
                if (ArraySet.twiceBaseCacheSize < 10) {
                    array2[0] = ArraySet.twiceBaseCache;
                    array2[1] = array;
                    for (int i = n - 1; i >= 2; --i) {
                        array2[i] = null;
                    }
                    ArraySet.twiceBaseCache = array2;
                    ++ArraySet.twiceBaseCacheSize;
                }
            }
        } else if (array.length == 4){
            synchronized (ArraySet.class) {
                if (ArraySet.baseCacheSize < 10) {
                    array2[0] = ArraySet.baseCache;
                    array2[1] = array;
                    for (int j = n - 1; j >= 2; --j) {
                        array2[j] = null;
                    }
                    ArraySet.baseCache = array2;
                    ++ArraySet.baseCacheSize;
                }
            }
        }
    }

    public final int indexOf(final Object o) {
        if (o == null) {
            return indexOfNull();
        }
        return indexOfWithHash(o, o.hashCode());
    }

    /**
     * Null is stored with hash 0, so this searches for 0 and then looks for a null element among
     * the neighbours that also have hash 0.
     */
    public final int indexOfNull() {
        final int mSize = this.mSize;
        if (mSize == 0) {
            return -1;
        }
        final int c = ArrayHelpers.binarySearch(this.mHashes, mSize, 0);
        if (c < 0) {
            return c;
        }
        if (this.mArray[c] == null) {
            return c;
        }
        int index;
        for (index = c + 1; index < mSize && this.mHashes[index] == 0; ++index) {
            if (this.mArray[index] == null) {
                return index;
            }
        }
        for (int i = c - 1; i >= 0 && this.mHashes[i] == 0; --i) {
            if (this.mArray[i] == null) {
                return i;
            }
        }
        // index has run past the end of the equal-hash block, so a miss inserts after every entry
        // sharing this hash.
        return ~index;
    }

    /**
     * n is the caller's hash of o. The search can land anywhere inside a run of equal hashes, so
     * both directions are scanned with equals. Example: hashes [3, 5, 5, 9] and an absent object
     * with hash 5: the forward scan stops at index 3, the backward scan finds nothing, and ~3 = -4
     * is returned, which add turns back into slot 3.
     */
    public final int indexOfWithHash(final Object o, final int n) {
        final int mSize = this.mSize;
        if (mSize == 0) {
            return -1;
        }
        final int c = ArrayHelpers.binarySearch(this.mHashes, mSize, n);
        if (c < 0) {
            return c;
        }
        if (o.equals(this.mArray[c])) {
            return c;
        }
        int index;
        for (index = c + 1; index < mSize && this.mHashes[index] == n; ++index) {
            if (o.equals(this.mArray[index])) {
                return index;
            }
        }
        for (int i = c - 1; i >= 0 && this.mHashes[i] == n; --i) {
            if (o.equals(this.mArray[i])) {
                return i;
            }
        }
        return ~index;
    }

    /**
     * Returns false with no change when an equal element is already present; otherwise inserts at
     * the decoded slot.
     */
    @Override
    public boolean add(final E element) {
        int indexOfNull;
        int n;
        if (element == null) {
            indexOfNull = this.indexOfNull();
            n = 0;
        }
        else {
            n = element.hashCode();
            indexOfNull = this.indexOfWithHash(element, n);
        }
        if (indexOfNull >= 0) {
            return false;
        }
        final int n2 = ~indexOfNull;
        final int mSize = this.mSize;
        final int[] mHashes = this.mHashes;
        // A full set grows to 4 from size 0, to 8 from 4, and by half from 8 on, so 8 becomes 12
        // and 12 becomes 18.
        if (mSize >= mHashes.length) {
            final int n3 = 4;
            int n4;
            if (mSize >= 8) {
                n4 = (mSize >> 1) + mSize;
            }
            else {
                n4 = n3;
                if (mSize >= 4) {
                    n4 = 8;
                }
            }
            final Object[] mArray = this.mArray;
            this.allocArrays(n4);
            final int[] mHashes2 = this.mHashes;
            if (mHashes2.length > 0) {
                System.arraycopy(mHashes, 0, mHashes2, 0, mHashes.length);
                System.arraycopy(mArray, 0, this.mArray, 0, mArray.length);
            }
            // The old contents are copied before this call, because freeing overwrites slots 0 and
            // 1 of the old object array and clears the rest.
            freeArrays(mHashes, mArray, this.mSize);
        }
        final int mSize2 = this.mSize;
        // Shifts the tail right by one to open slot n2, keeping mHashes sorted.
        if (n2 < mSize2) {
            final int[] mHashes3 = this.mHashes;
            final int n5 = n2 + 1;
            System.arraycopy(mHashes3, n2, mHashes3, n5, mSize2 - n2);
            final Object[] mArray2 = this.mArray;
            System.arraycopy(mArray2, n2, mArray2, n5, this.mSize - n2);
        }
        this.mHashes[n2] = n;
        this.mArray[n2] = element;
        ++this.mSize;
        return true;
    }

    /**
     * Grows once to fit every incoming element, duplicates included, then adds them one by one so
     * add handles duplicates and ordering; returns true if any element was new.
     */
    @Override
    public boolean addAll(final Collection<? extends E> collection) {
        final int size = collection.size();
        final int mSize = this.mSize;
        final int[] mHashes = this.mHashes;
        final int length = mHashes.length;
        boolean b = false;
        if (length < mSize + size) {
            final Object[] mArray = this.mArray;
            this.allocArrays(mSize + size);
            if (this.mSize > 0) {
                System.arraycopy(mHashes, 0, this.mHashes, 0, mSize);
                System.arraycopy(mArray, 0, this.mArray, 0, this.mSize);
            }
            freeArrays(mHashes, mArray, this.mSize);
        }
        final Iterator<? extends E> iterator = collection.iterator();
        while (iterator.hasNext()) {
            b |= this.add((E)iterator.next());
        }
        return b;
    }

    @Override
    public void clear() {
        final int mSize = this.mSize;
        // An already empty set is left as it is; otherwise its arrays go back to the cache and the
        // shared empty arrays take their place.
        if (mSize != 0) {
            freeArrays(this.mHashes, this.mArray, mSize);
            this.mHashes = ArraySet.EMPTY_INTS;
            this.mArray = ArraySet.EMPTY_OBJECTS;
            this.mSize = 0;
        }
    }

    @Override
    public boolean contains(final Object o) {
        return this.indexOf(o) >= 0;
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        final Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes a cached pair when n is 4 or 8 and the matching cache is not empty, unlinking the head
     * and clearing its two bookkeeping slots; any other size, or an empty cache, allocates new
     * arrays. The previous arrays are not freed here, so callers still hold them to copy from.
     */
    public final void allocArrays(final int n) {
        if (n == 8) {
            synchronized (ArraySet.class) {
                if (twiceBaseCache != null) {
                    final Object[] mArray = twiceBaseCache;
                    this.mArray = mArray;
                    twiceBaseCache = (Object[]) mArray[0];
                    this.mHashes = (int[]) mArray[1];
                    mArray[1] = (mArray[0] = null);
                    --twiceBaseCacheSize;
                    return;
                }
            }
        } else if (n == 4){
            synchronized (ArraySet.class) {
                if (ArraySet.baseCache != null) {
                    final Object[] mArray2 = ArraySet.baseCache;
                    this.mArray = mArray2;
                    ArraySet.baseCache = (Object[]) mArray2[0];
                    this.mHashes = (int[]) mArray2[1];
                    mArray2[1] = (mArray2[0] = null);
                    --ArraySet.baseCacheSize;
                    return;
                }
            }
        }
        this.mHashes = new int[n];
        this.mArray = new Object[n];
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Equal to any Set of the same size that contains each element here; a
        // NullPointerException or ClassCastException from the other set's contains counts as not
        // equal.
        if (o instanceof Set) {
            final Set set = (Set) o;
            if (this.size() != set.size()) {
                return false;
            }
            int n = 0;
            try {
                while (n < this.mSize) {
                    if (!set.contains(this.mArray[n])) {
                        return false;
                    }
                    ++n;
                }
                return true;
            }
            catch (NullPointerException | ClassCastException ex2) {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the stored hashes, which are the elements' hash codes with 0 for null, giving the
        // same value other Set implementations compute for the same elements.
        final int[] mHashes = this.mHashes;
        final int mSize = this.mSize;
        if (mSize == 0) {
            return 0;
        } else {
            int hash = 0;
            for (int i = 0; i < mSize; i++)
                hash += mHashes[i];
            return hash;
        }
    }

    @Override
    public boolean isEmpty() {
        return this.mSize <= 0;
    }

    @Override
    public Iterator<E> iterator() {
        // Created on first use and kept, so all iterators go through one adapter and its key-set
        // view.
        if (this.mCollections == null) {
            this.mCollections = new SetCollections(this);
        }
        MapCollections collections = this.mCollections;
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override
    public boolean remove(final Object o) {
        final int index = this.indexOf(o);
        if (index >= 0) {
            this.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        final Iterator<?> iterator = collection.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            b |= this.remove(iterator.next());
        }
        return b;
    }

    /**
     * n must be a live index. Removing the only element returns the arrays to the cache.
     */
    public final E removeAt(final int n) {
        final Object o = this.mArray[n];
        final int mSize = this.mSize;
        if (mSize <= 1) {
            freeArrays(this.mHashes, this.mArray, mSize);
            this.mHashes = ArraySet.EMPTY_INTS;
            this.mArray = ArraySet.EMPTY_OBJECTS;
            this.mSize = 0;
            return (E) o;
        }
        final int[] mHashes = this.mHashes;
        // A set whose capacity exceeds 8 but holds under a third of it shrinks, to 8 or to 1.5
        // times the size before removal when that size is above 8: capacity 30 holding 9 elements
        // becomes 13.
        if (mHashes.length > 8 && mSize < mHashes.length / 3) {
            int n2;
            if (mSize > 8) {
                n2 = mSize + (mSize >> 1);
            }
            else {
                n2 = 8;
            }
            final Object[] mArray = this.mArray;
            this.allocArrays(n2);
            --this.mSize;
            // The new arrays are filled from the old ones in two pieces, before and after n, which
            // leaves out the removed element.
            if (n > 0) {
                System.arraycopy(mHashes, 0, this.mHashes, 0, n);
                System.arraycopy(mArray, 0, this.mArray, 0, n);
            }
            if (n < this.mSize) {
                final int mSize2 = this.mSize;
                final int n3 = n + 1;
                System.arraycopy(mHashes, n3, this.mHashes, n, mSize2 - n);
                System.arraycopy(mArray, n3, this.mArray, n, this.mSize - n);
            }
        }
        else {
            this.mSize = mSize - 1;
            if (n < this.mSize) {
                final int n4 = n + 1;
                System.arraycopy(mHashes, n4, mHashes, n, this.mSize - n);
                final Object[] mArray = this.mArray;
                System.arraycopy(mArray, n4, mArray, n, this.mSize - n);
            }
            // Clears the freed last slot so the removed element is not kept reachable.
            this.mArray[this.mSize] = null;
        }
        return (E) o;
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        // Walks from the end so that removeAt shifting later elements left never skips one still
        // to be checked.
        int i = this.mSize - 1;
        boolean b = false;
        while (i >= 0) {
            if (!collection.contains(this.mArray[i])) {
                this.removeAt(i);
                b = true;
            }
            --i;
        }
        return b;
    }

    @Override
    public int size() {
        return this.mSize;
    }

    @Override
    public Object[] toArray() {
        final Object[] array = new Object[this.mSize];
        System.arraycopy(this.mArray, 0, array, 0, this.mSize);
        return array;
    }

    @Override
    public <T> T[] toArray(final T[] array) {
        T[] array2 = array;
        // A too-short array is replaced by a new one of the same component type; a longer one gets
        // null right after the last element.
        if (array.length < this.mSize) {
            array2 = (T[]) Array.newInstance(array.getClass().getComponentType(), this.mSize);
        }
        System.arraycopy(this.mArray, 0, array2, 0, this.mSize);
        if (array2.length > this.mSize) {
            array2[this.mSize] = null;
        }
        return array2;
    }

    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.mSize * 14);
        sb.append('{');
        for (int i = 0; i < this.mSize; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            final Object o = this.mArray[i];
            // A set that contains itself prints a placeholder instead of recursing into its own
            // toString.
            if (o != this) {
                sb.append(o);
            }
            else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
