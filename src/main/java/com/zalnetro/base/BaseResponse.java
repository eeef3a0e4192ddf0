/*
 * A plain holder for the envelope fields. Its public fields can also be read through getCode and
 * getMsg.
 */
package com.zalnetro.base;

/**
 * Envelope fields shared by the responses that carry their payload in their own data field.
 */
public class BaseResponse {
    public int code;
    public String msg;
    public int httpStatus;
    public long timestamp;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
