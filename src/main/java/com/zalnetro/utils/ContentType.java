/*
 * Content kinds, a post with code 0 and a reply with code 1, read through getCode.
 */
package com.zalnetro.utils;

public enum  ContentType {

    POST(0),   //帖子

    COMMENT(1);  //回复

    private int code;

    ContentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
