/*
 * Bus event whose only data is the isRefresh flag passed in.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class RefreshEvent extends BusEvent {
    public boolean isRefresh;

    public RefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
