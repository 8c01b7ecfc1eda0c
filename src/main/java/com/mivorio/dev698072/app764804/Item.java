package com.mivorio.dev698072.app764804;

/**
 * A value held by IndexedList.
 */
public final class Item {
}
