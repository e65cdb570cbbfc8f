/*
 * Keeps one process-wide listener list and delivers each sent event to the listeners in it. Events
 * sent off the main thread are reposted to the main looper, so onEvent runs there.
 */
package com.alralin.bus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's event bus: each event sent reaches every listener added, on the main thread.
 */
class Bus private constructor() {
    private val listeners = CopyOnWriteArrayList<IBusListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private val bus by lazy { Bus() }

        @JvmStatic
        fun getInstance(): Bus = bus
    }

    fun addListener(listener: IBusListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: IBusListener) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Iterates a snapshot, so a listener removed during dispatch may still get this event.
            listeners.forEach { it.onEvent(event) }
        } else {
            mainHandler.post { sendEvent(event) }
        }
    }
}
