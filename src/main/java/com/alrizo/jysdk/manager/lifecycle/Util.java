/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Util {
    /** A copy to iterate while listeners may be added or dropped. */
    static <T> List<T> getSnapshot(Collection<T> other) {
        // The list is independent of the source, so changes during iteration cause no
        // ConcurrentModificationException.
        return new ArrayList<>(other);
    }
}
