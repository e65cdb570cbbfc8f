package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

/** login (true) or logout (false) */
public class LoginEvent extends BusEvent {
    /**
     * MyApplication sends true once per login, after the user info arrives.
     */
    public boolean isSuccess;

    public LoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
