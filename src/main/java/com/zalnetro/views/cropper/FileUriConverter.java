/*
 * Wraps a file Uri's path in a FileProvider content Uri on Android N and later, while older
 * versions get the Uri back unchanged.
 */
package com.zalnetro.views.cropper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriConverter {
    public static Uri toShareableUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return toProviderUri(context, uri);
        }
        return uri;
    }

    public static Uri toProviderUri(Context context, Uri uri) {
        // Only the Uri's path is read, and its scheme is ignored.
        return FileProvider.getUriForFile(context, "com.zalnetro.views.photo.provider", new File(uri.getPath()));
    }
}
