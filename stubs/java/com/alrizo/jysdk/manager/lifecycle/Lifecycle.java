/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.manager.lifecycle;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
