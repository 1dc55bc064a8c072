/*
 * Binary search over the used part of an int array. When values repeat, any matching index may be
 * returned.
 */
package util;

/**
 * Binary search over the sorted hash arrays of the array-backed collections.
 */
public final class ArrayHelpers {

    private ArrayHelpers() {
    }

    /**
     * Index of value among the first size entries of the ascending array, or the bitwise
     * complement of its insertion point when absent.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // Using >>> keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: {2,4,6} with size 3 and value 5 ends with lo 2 and returns ~2 = -3; size 0
        // returns -1.
        return ~lo;
    }
}
