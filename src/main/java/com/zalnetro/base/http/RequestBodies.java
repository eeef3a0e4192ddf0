package com.zalnetro.base.http;

import android.text.TextUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 定义了常用的 RequestBody，如下
 * - File
 * - JSON（String）
 * - Bytes
 *
 * @see #fromFile(File)
 * @see #fromJson(String)
 * @see #fromBytes(byte[])
 */
public class RequestBodies {

    /**
     * File-based RequestBody generation
     * @param file File
     * @return RequestBody
     */
    public static RequestBody fromFile(File file) {
        // Returns null for a null or nonexistent file, so callers must check the result before
        // sending it.
        if (file != null && file.exists()) {
            return RequestBody.create(
                    MediaType.parse("application/octet-stream"), file
            );
        }
        return null;
    }

    /**
     * JSON-based RequestBody generation
     * @param json JSON String
     * @return RequestBody
     */
    public static RequestBody fromJson(String json) {
        // A null or empty JSON string becomes an empty body instead of failing.
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                TextUtils.isEmpty(json) ? "" : json
        );
    }

    /**
     * Byte Array-based RequestBody generation
     * @param data Data Array (byte[])
     * @return RequestBody
     */
    public static RequestBody fromBytes(byte[] data) {
        // A null array is sent as a zero-length body rather than rejected.
        if (data == null) data = new byte[0];
        return RequestBody.create(
                MediaType.parse("application/octet-stream"), data
        );
    }
}
