/*
 * Keeps a set of lifecycle listeners and passes each start, resume, stop and destroy signal on to
 * all of them, setting the matching state flag first. Other code registers listeners through
 * addListener, while the package-private on methods are called by the owning component.
 */
package com.alrizo.jysdk.manager.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityFragmentLifecycle implements Lifecycle {
    /**
     * A WeakHashMap backs the set, so a listener that nothing else references can be dropped, and
     * adding the same listener twice keeps a single entry.
     */
    private final Set<LifecycleListener> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isResumeed;
    private boolean isStarted;
    private boolean isDestroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    void onResume() {
        isResumeed = true;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onResume();
        }
    }

    void onStart() {
        isStarted = true;
        for (LifecycleListener lifecycleListener: Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onStart();
        }
    }

    void onStop() {
        isStarted = false;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners))
            lifecycleListener.onStop();
    }

    void onDestroy() {
        isDestroyed = true;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners))
            lifecycleListener.onDestroy();
    }
}
