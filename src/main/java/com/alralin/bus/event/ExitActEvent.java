package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

/** closes the open screens of this activity class */
public class ExitActEvent extends BusEvent {
    /**
     * The class is named by string, so the sender needs no reference to it.
     */
    public String className;

    public ExitActEvent(String className) {
        this.className = className;
    }
}
