package com.zalnetro.event;

/**
 * A share went out; the open post counts it.
 */
public class ShareCountEvent {
}
