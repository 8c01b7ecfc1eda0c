/*
 * Tells whether two int values are equal by plain comparison.
 */
package com.mivorio.dev698072.app764804;

final class IntEquality {
    static boolean areEqual(int a, int b) {
        return a == b;
    }
}
