/*
 * As with any ordinal code, new constants must go after LONG to keep SHORT at 0 and LONG at 1.
 */
package com.zalnetro.utils;

/**
 * A post's length kind; the ordinal is the post's type on the server.
 */
public enum PostLength {
    SHORT,
    LONG
}
