package com.zalnetro.post.model;

/**
 * Data of a saved post; callers only check that it is there.
 */
public class PostMessageResultEntity {
}
