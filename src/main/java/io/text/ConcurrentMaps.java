/*
 * Creates a raw ConcurrentHashMap sized by the given initial capacity.
 */
package io.text;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMaps {

    public static final Map newConcurrentMap(final int capacity) {
        return new ConcurrentHashMap(capacity);
    }

}
