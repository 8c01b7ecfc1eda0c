package com.mivorio.dev698072.app764804;

/**
 * Folds values into a running hash, so equal contents give equal hashes.
 */
final class Hashes {
    static int hash(int seed, int value) {
        // Overflow wraps around. Order matters: from seed 0, 1 then 2 gives 39, and 2 then 1 gives
        // 75.
        return 37 * seed + value;
    }

    /**
     * A null array counts as one 0 value; null elements count as 0.
     */
    static int hash(int seed, Object[] values) {
        if (values == null) {
            return hash(seed, 0);
        }
        int result = seed;
        for (Object value : values) {
            result = hash(result, value == null ? 0 : value.hashCode());
        }
        return result;
    }
}
