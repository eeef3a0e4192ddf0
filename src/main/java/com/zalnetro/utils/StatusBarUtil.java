/*
 * Adjusts the window's system UI flags and status bar color. Each change is gated on the API level
 * that introduced it, and below that level the call does nothing.
 */
package com.zalnetro.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * For screens whose own header runs under the status bar.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons (for a light header) when on, light ones when off.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Reads the current flags first, so only the light-bar bit changes and all other flags
            // survive.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lets the layout draw under a transparent status bar when on.
     */
    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        // Passing false leaves the window as it is; it does not undo an earlier true.
        if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This replaces all visibility flags and so clears a light-bar bit set earlier. Call
            // setLightStatusBar after this, not before.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
