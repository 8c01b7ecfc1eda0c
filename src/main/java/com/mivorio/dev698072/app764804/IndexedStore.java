/*
 * Position-based storage of Item values, read with get and written with set.
 */
package com.mivorio.dev698072.app764804;

public interface IndexedStore {
    Item get(int position);

    void set(int position, Item item);
}
