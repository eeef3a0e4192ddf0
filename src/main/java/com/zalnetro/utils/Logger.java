/*
 * Forwards messages to the orhanobut Logger at debug level. The tagged forms set a tag with t for
 * that one call, and logJson pretty-prints the JSON text.
 */
package com.zalnetro.utils;

/**
 * The app's log calls, written through the orhanobut logger that the Application sets up.
 */
public class Logger {

    public static void log(String message) {
        com.orhanobut.logger.Logger.d(message);
    }

    public static void log(String tag, String message) {
        com.orhanobut.logger.Logger.t(tag).d(message);
    }

    public static void logJson(String tag, String json) {
        com.orhanobut.logger.Logger.t(tag).json(json);
    }
}
