/*
 * Holds one static SparseArray from int keys to name strings; the private constructor prevents
 * instances.
 */
package app.ble.table;

import android.util.SparseArray;

/**
 * Names looked up by the bytes of a GET_ES_URL payload. No entries are known, so every lookup
 * gives null.
 */
public final class NameTable {

    public static final SparseArray<String> names = new SparseArray<>();

    private NameTable() {
    }
}
