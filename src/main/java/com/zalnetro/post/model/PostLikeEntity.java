/*
 * Holds the outcome of a like action on a post: a result flag and a new count, both plain fields
 * with no checks that default to false and 0 until set.
 */
package com.zalnetro.post.model;

public class PostLikeEntity {

    private int newCount;
    private boolean result;

    public int getNewCount() {
        return newCount;
    }

    public boolean isResult() {
        return result;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
