/*
 * Takes the first name=value pair of a Set-Cookie line and returns its value when the name is
 * y_id.
 */
package com.zalnetro.cookie;

/**
 * Reads the y_id value out of one Set-Cookie header line.
 */
public class YIdParser {

    private static final String Y_ID = "y_id=";

    /**
     * The value of the leading "y_id=..." pair (up to the first ';'), or "" when the line sets
     * another cookie.
     */
    public static String extractYId(String setCookie) {
        if (setCookie == null) {
            return "";
        }
        String pair = setCookie;
        // Cuts at the first ';', so " y_id=ab; Path=/" becomes "y_id=ab" after trimming.
        int end = pair.indexOf(';');
        if (end >= 0) {
            pair = pair.substring(0, end);
        }
        pair = pair.trim();
        // The match is case-sensitive and needs the '=', so "y_idx=..." and "Y_ID=..." both give
        // "".
        if (!pair.startsWith(Y_ID)) {
            return "";
        }
        return pair.substring(Y_ID.length()).trim();
    }
}
