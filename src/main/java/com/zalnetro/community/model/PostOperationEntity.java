/*
 * Wraps one server flag. isResult returns the field, which has no setter here and stays false
 * unless filled in.
 */
package com.zalnetro.community.model;

/**
 * Data of a post or circle operation: whether the server carried it out.
 */
public class PostOperationEntity {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
