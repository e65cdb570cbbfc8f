/*
 * Bus event whose only payload is a share flag, set by its constructor.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class SharePlayletEvent extends BusEvent {

    public SharePlayletEvent(boolean isShare){
        this.isShare = isShare;
    }
    public boolean isShare = false;

}
