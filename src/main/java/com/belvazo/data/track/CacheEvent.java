/*
 * Pairs an event name with its parameter map so a tracking event can be kept and read back later.
 * The map reference is stored as given, without copying.
 */
package com.belvazo.data.track;

import java.util.HashMap;
import java.util.Map;

public class CacheEvent {
    private String event;
    private Map<String, String> eventParams;
    public CacheEvent(final String event, final Map<String, String> eventParams) {
        this.event = event;
        this.eventParams = eventParams;
    }
    public String getEvent() {
        return event;
    }
    public Map<String, String> getEventParams() {
        return eventParams;
    }
    public void setEvent(final String event) {
        this.event = event;
    }
    public void setEventParams(final HashMap<String, String> eventParams) {
        this.eventParams = eventParams;
    }
}
