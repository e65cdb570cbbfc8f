/*
 * Checks that Bus hands an event sent from a worker thread to its listeners on the main thread,
 * and that it stops delivering to a listener once it is removed.
 */
package com.alralin.bus

import android.os.Looper
import com.alralin.bus.event.RefreshEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusTest {
    @Test
    fun eventsReachListenersOnTheMainThreadUntilRemoved() {
        val received = mutableListOf<Pair<BusEvent, Thread>>()
        val listener = IBusListener { received += it to Thread.currentThread() }
        Bus.getInstance().addListener(listener)

        val fromWorker = RefreshEvent(true)
        Thread { Bus.getInstance().sendEvent(fromWorker) }.apply { start(); join() }
        // Nothing has arrived yet, so delivery is posted to the main looper rather than made on
        // the sender's thread, and it only runs once that looper is idled.
        assertEquals(0, received.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(fromWorker to Looper.getMainLooper().thread), received)

        Bus.getInstance().removeListener(listener)
        Bus.getInstance().sendEvent(RefreshEvent(false))
        assertEquals(1, received.size)
    }
}
