/*
 * Stand-in for the Clash core's Java entry (a native Go library that can't run on the JVM). It knows
 * only Clash's built-in "GLOBAL" group, which holds no proxy here, so a health check of that group has
 * nothing to test and completes; a check of any other group fails as the core does for an unknown one.
 */
package com.github.kr328.clash.core;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class Clash {
    public static CompletableDeferred<Unit> healthCheck(String name) {
        CompletableDeferred<Unit> result = CompletableDeferredKt.CompletableDeferred(null);
        if ("GLOBAL".equals(name)) result.complete(Unit.INSTANCE);
        else result.completeExceptionally(new IllegalArgumentException("no proxy group " + name));
        return result;
    }
}
