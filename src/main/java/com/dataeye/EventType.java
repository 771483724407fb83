package com.dataeye;

/**
 * Values of the event table's type column for rows that are not timed events.
 */
public enum EventType {
    Level("level"),
    EventCount("count");

    private final String val;

    EventType(String val) {
        this.val = val;
    }

    public String val() {
        return val;
    }
}
