/*
 * Fixed-capacity array of Item values addressed by position, with the array allocated on the first
 * set. size is one past the highest position ever given a non-null item, so get sees positions
 * below it and toString prints them.
 */
package com.mivorio.dev698072.app764804;

import java.util.Arrays;

public final class IndexedList implements IndexedStore {
    private Item[] items;
    private int size;
    private int capacity;

    public IndexedList(int initialSize) {
        capacity = initialSize;
    }

    public IndexedList() {
        this(10);
    }

    @Override
    public final Item get(int position) {
        Item result = null;
        if (position >= 0 && position < size && items != null) {
            result = items[position];
        }
        return result;
    }

    @Override
    public final void set(int position, Item item) {
        // Positions at or past the capacity given to the constructor are ignored, as the array
        // never grows.
        if (position >= 0 && position < capacity) {
            if (items == null) {
                items = new Item[capacity];
            }
            items[position] = item;
            // On an empty list, set(4, x) makes size 5, with positions 0 to 3 reading as null.
            // Setting null never lowers size.
            if (item != null && position >= size) {
                size = position + 1;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (o != this) {
            if (o == null) {
                result = false;
            } else if (!getClass().equals(o.getClass())) {
                result = false;
            } else {
                IndexedList that = (IndexedList) o;
                // Arrays.equals also compares array lengths and treats an unallocated array as
                // different from an allocated one, so lists of different capacities are unequal.
                if (!IntEquality.areEqual(size, that.size) ||
                        !Arrays.equals(items, that.items)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return Hashes.hash(Hashes.hash(23, size), items);
    }

    @Override
    public final String toString() {
        String result = getClass().getName() + "{";
        // Only positions below size are printed, each as index:value.
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                result += ", ";
            }
            if (items[i] == null) {
                result += i + ":null";
            } else {
                result += i + ":" + items[i].toString();
            }
        }
        result += "}";
        return result;
    }
}
