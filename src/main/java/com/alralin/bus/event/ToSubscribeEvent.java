/*
 * Data-free bus event; listeners can tell it apart only by its class.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class ToSubscribeEvent extends BusEvent {
}
