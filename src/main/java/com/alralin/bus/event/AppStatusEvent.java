/*
 * Bus event whose flag AppLifecycleManager sets true on foreground and false on background.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class AppStatusEvent extends BusEvent {
    public boolean isSuccess;

    public AppStatusEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
