package com.alralin.bus;

/**
 * What the bus carries; each event is a subclass.
 */
public class BusEvent {
    /**
     * Carries nothing; listeners tell events apart by subclass type.
     */
    public BusEvent() {
    }
}
