/*
 * Bus event with no data; only its class tells listeners what happened.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class BuyCrocodileEvent extends BusEvent {
}
