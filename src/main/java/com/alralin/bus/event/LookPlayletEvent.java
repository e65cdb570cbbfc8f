package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

/** the episode playing has ended */
public class LookPlayletEvent extends BusEvent {
}
