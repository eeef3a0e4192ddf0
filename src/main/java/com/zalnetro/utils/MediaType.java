/*
 * Adding or moving a constant changes every later ordinal, so new kinds must go at the end.
 */
package com.zalnetro.utils;

/**
 * What a post shows; the ordinal is the post's showType on the server.
 */
public enum MediaType {
    TEXT,
    SINGLE_IMAGE,
    MULTIPLE_IMAGES,
    VIDEO
}
