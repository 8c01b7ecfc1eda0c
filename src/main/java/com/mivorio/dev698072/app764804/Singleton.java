/*
 * Keeps one instance in a nested holder, which the JVM initialises on first access.
 */
package com.mivorio.dev698072.app764804;

public final class Singleton {
    private Singleton() {
    }

    static final class Holder {
        public static final Singleton INSTANCE = new Singleton();
    }
}
