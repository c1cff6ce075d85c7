/*
 * Gives the Detail area's tests a bounded wait. settleUntil repeats AppHost.settle until the
 * condition holds or ten rounds pass, and returns silently either way.
 */
package com.solviro.reader;

import java.util.function.BooleanSupplier;

/** What the Detail area's tests share: a start after consent and waiting for replies. */
public final class DetailArea {
    private DetailArea() {
    }

    /** Lets replies arrive until done holds, for at most about ten seconds (the machine may be slow). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppHost.settle();
        }
    }
}
