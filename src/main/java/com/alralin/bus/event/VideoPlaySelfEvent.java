/*
 * Bus event carrying a single isPlay flag given at construction.
 */
package com.alralin.bus.event;

import com.alralin.bus.BusEvent;

public class VideoPlaySelfEvent extends BusEvent {
    public boolean isPlay;

    public VideoPlaySelfEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
