/*
 * Bus event whose only payload is whether a VIP purchase happened.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class BuyVipEvent extends BusEvent {

    public BuyVipEvent(boolean isBuy){
        this.isBuy = isBuy;
    }

    public boolean isBuy;
}
