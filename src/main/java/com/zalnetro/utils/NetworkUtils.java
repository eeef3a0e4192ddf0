/*
 * Two system-service helpers: a connectivity check and a clipboard write.
 */
package com.zalnetro.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline. isConnected is also false
        // for a network that is still connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces any clip already there. The label is the clip's user-visible description, not
        // its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
