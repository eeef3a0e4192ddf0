/*
 * Keeps cookie name/value pairs in one static map shared by the whole process and joins them into
 * a Cookie header value on request. Every method locks the class, so puts, removes and header
 * builds from different threads never interleave.
 */
package com.zalnetro.cookie;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide cookie values (name -> value) that the logins/* requests carry by hand in their
 * Cookie header.
 */
public class CookieStore {

    /**
     * LinkedHashMap keeps insertion order, so the header lists cookies in the order they were
     * first put. Putting an existing name again replaces its value without moving it.
     */
    private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

    /**
     * Instances hold no state; every member is static.
     */
    public CookieStore() {
    }

    public static synchronized void putCookie(String name, String value) {
        cookies.put(name, value);
    }

    public static synchronized void removeCookie(String name) {
        cookies.remove(name);
    }

    /**
     * "name=value" pairs joined with "; ", or null when nothing is stored, so that Retrofit leaves
     * the header out.
     */
    public static synchronized String getCookieHeader() {
        if (cookies.isEmpty()) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // No separator before the first pair: a map of a=1 then b=2 gives "a=1; b=2".
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return header.toString();
    }
}
