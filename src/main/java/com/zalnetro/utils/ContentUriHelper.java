/*
 * Opens a content URI read-only through the context's ContentResolver and returns the descriptor,
 * which the caller must close. FileNotFoundException propagates when the URI can't be opened.
 */
package com.zalnetro.utils;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class ContentUriHelper {

    public static ParcelFileDescriptor openReadOnly(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openFileDescriptor(uri, "r");
    }
}
