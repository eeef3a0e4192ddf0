/*
 * Gson model for the server's response envelope, where each field lists the JSON keys it accepts,
 * so responses that name the code, message or payload differently all fill the same fields.
 */
package com.zalnetro.net.model;

import com.google.gson.annotations.SerializedName;

public class ResEntity<T> {

    @SerializedName(value = "msg", alternate = {"resultMess", "resultMsg"})
    public String message;

    /**
     * A response with none of these keys leaves code at 0, which both filters accept as success.
     */
    @SerializedName(value = "code", alternate = {"resultCode", "isSuccess", "success"})
    public int code;

    @SerializedName(value = "httpStatus")
    public int httpStatus;

    @SerializedName(value = "feeds", alternate = {"circles", "id", "circle", "posts", "post", "comments", "like", "page", "share", "data"})
    public T result;

    @Override
    public String toString() {
        return "ResEntity{" +
                "message='" + message + '\'' +
                ", code=" + code +
                ", httpStatus=" + httpStatus +
                ", result=" + result +
                '}';
    }
}
