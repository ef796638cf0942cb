/*
 * Checks that NetworkRetryHandler.executeWithRetry stops cleanly on coroutine cancellation. One
 * test cancels during an attempt, the other during the wait after a failed attempt. The failure
 * counts are read through getFailureStats by the key given to the call.
 */
package com.obrovan.net

import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class NetworkRetryHandlerTest {
    @Test
    fun aCallCancelledMidOperationCountsNoFailure() = runBlocking {
        val started = CompletableDeferred<Unit>()
        val caller = launch {
            // Signals that the attempt began, then suspends until cancelled.
            NetworkRetryHandler.executeWithRetry<Unit>("closedScreen") { started.complete(Unit); awaitCancellation() }
        }
        started.await()
        caller.cancelAndJoin()
        // The first value of the stats is the failure count, and cancelling is not counted as a
        // failure.
        assertEquals(0, NetworkRetryHandler.getFailureStats("closedScreen").first)
    }

    @Test
    fun aCallCancelledBetweenAttemptsGoesNoFurther() = runBlocking {
        val failed = CompletableDeferred<Unit>()
        var carriedOn = false
        val caller = launch {
            // Every attempt fails, so the handler is waiting to retry when the caller is
            // cancelled.
            NetworkRetryHandler.executeWithRetry<Unit>("unreachable") { failed.complete(Unit); throw IOException("unreachable") }
            carriedOn = true
        }
        failed.await()
        caller.cancelAndJoin()
        // The caller never gets past the call, so cancellation was not swallowed and retries did
        // not go on.
        assertFalse(carriedOn)
    }
}
