/*
 * An event object carrying one list type code; nothing in it checks the value.
 */
package com.zalnetro.event;

/**
 * A circle's post list changed: type 1 for the essence list, 0 for the full list.
 */
public class PostEvent {
    public int type;

    public PostEvent(int type) {
        this.type = type;
    }
}
