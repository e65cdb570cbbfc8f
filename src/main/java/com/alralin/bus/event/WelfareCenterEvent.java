/*
 * Bus event whose only data is the isSuccess flag set at construction.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class WelfareCenterEvent extends BusEvent {
    public boolean isSuccess;

    public WelfareCenterEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
