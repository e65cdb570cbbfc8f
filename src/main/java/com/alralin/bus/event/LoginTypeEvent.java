package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

/** the login form to show: 1 password, 2 SMS code */
public class LoginTypeEvent extends BusEvent {
    /**
     * A plain int rather than an enum, so senders must keep to 1 or 2.
     */
    public int type;

    public LoginTypeEvent(int type) {
        this.type = type;
    }
}
