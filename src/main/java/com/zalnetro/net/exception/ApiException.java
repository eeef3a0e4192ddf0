/*
 * A checked exception that keeps the failing response code next to the server's message, so
 * handlers can branch on getCode.
 */
package com.zalnetro.net.exception;

/**
 * A response whose code says the request failed; the message is the server's.
 */
public class ApiException extends Exception {

    private final int code;

    /**
     * The message goes to Exception, so getMessage returns the server's text.
     */
    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
