/*
 * Wraps one private SharedPreferences file, named device_storage unless a name is given, with
 * typed put and get overloads. Every write uses apply, so it returns at once and reaches disk
 * later. Only int and String have getters here.
 */
package com.zalnetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in one SharedPreferences file.
 */
public class DeviceStorage {

    private final SharedPreferences prefs;

    public DeviceStorage(Context context) {
        this(context, "device_storage");
    }

    public DeviceStorage(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates memory at once, so a get right after a put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException.
     */
    public int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
