/*
 * Bus event carrying a single flag that tells whether a feed action succeeded.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class FeedSuccessEvent extends BusEvent {
    public FeedSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess;
}
