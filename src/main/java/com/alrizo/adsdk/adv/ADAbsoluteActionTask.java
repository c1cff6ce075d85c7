/*
 * Runs on the main thread after config loads and calls actionInterface on the config task's
 * ADAbsolute.
 */
package com.alrizo.adsdk.adv;

class ADAbsoluteActionTask implements Runnable {

    final ADAbsoluteConfigTask task;

    ADAbsoluteActionTask(ADAbsoluteConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.absolute.actionInterface();
    }
}
