/*
 * Bus event carrying one isPlay flag, set through its constructor.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class VideoPlayCsjEvent extends BusEvent {
    public boolean isPlay;

    public VideoPlayCsjEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
