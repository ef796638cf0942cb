package com.obrovan.net

import com.obrovan.utils.BaseParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DomainPollingManagerTest {
    private val server = StandInServer.start()
    /**
     * Started and stopped at once, so its loopback port no longer answers.
     */
    private val dead = StandInServer.start().apply { stop() }.baseUrl() // a loopback port nobody answers

    @After
    fun stop() = server.stop()

    /** The next process start: the manager holds nothing until it reads its store. */
    private fun restart() {
        DomainPollingManager.shutdown()
        DomainPollingManager.initialize()
    }

    @Test
    fun aDomainMarkedUnhealthyIsSkippedAtTheNextStart() {
        restart()
        DomainPollingManager.addHealthyDomainWithTopPriority(server.baseUrl())
        DomainPollingManager.addHealthyDomainWithTopPriority(dead)
        // The most recent top-priority add comes first.
        assertEquals(dead, DomainPollingManager.getBestDomain())

        DomainPollingManager.markDomainAsUnhealthy(dead) // its config probe failed
        // The unhealthy mark has to outlast the restart, so the manager must read it back from its
        // store.
        restart()

        assertEquals(server.baseUrl(), DomainPollingManager.getBestDomain())
        assertFalse(dead in DomainPollingManager.getOrderedDomains())
        NetUtils.initializeService() // the app's service goes to the first domain left
        // A 200 from the live server shows the service was built on the remaining domain.
        assertEquals(200, NetConfigUtils.SERVICE.getConfig(BaseParam()).execute().body()!!.code)
    }
}
