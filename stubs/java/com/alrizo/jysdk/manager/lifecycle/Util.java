/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.manager.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Util {
    /** A copy to iterate while listeners may be added or dropped. */
    static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }
}
