/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.lifecycle;

/**
 * Lets a LifecycleListener register for the start, resume, stop and destroy calls.
 */
public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
