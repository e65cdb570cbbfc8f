/*
 * Callback that Bus invokes on the main thread for each sent event.
 */
package com.alralin.bus;

public interface IBusListener {
    void onEvent(BusEvent event);
}
