/*
 * Carries three public ints set by the constructor. Receivers read the fields directly, since
 * there are no getters.
 */
package com.zalnetro.event;

/**
 * readCount notices of one category (itemId, itemType) were read.
 */
public class UnreadCountEvent {
    public int readCount;
    public int itemId;
    public int itemType;

    public UnreadCountEvent(int readCount, int itemId, int itemType) {
        this.readCount = readCount;
        this.itemId = itemId;
        this.itemType = itemType;
    }
}
