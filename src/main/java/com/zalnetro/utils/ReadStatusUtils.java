/*
 * Maps a notice's int status onto two constants; code holds the server value that each constant
 * stands for.
 */
package com.zalnetro.utils;

/**
 * A notice's read status code.
 */
public enum ReadStatusUtils {

    NOT_READ(0),

    READ(1);

    private final int code;

    ReadStatusUtils(int code) {
        this.code = code;
    }

    /**
     * Any code other than 1 counts as not read.
     */
    public static ReadStatusUtils fromCode(int code) {
        return code == READ.code ? READ : NOT_READ;
    }
}
