/*
 * Shows and hides the soft keyboard through the context's InputMethodManager, and tests whether an
 * activity is still usable. Hiding needs a window token from a view, which is why the Context
 * overload acts only for an activity that has a focused view. showSoftInput does nothing when no
 * view has focus.
 */
package com.zalnetro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first, because showSoftInput has no effect for a view that is not focused.
        view.requestFocus();
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the keyboard for the focused view of the activity.
     */
    public static void showSoftInput(Activity activity) {
        // getCurrentFocus is null when no view in the window holds focus, and then no keyboard is
        // requested.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            showKeyboard(activity, focused);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of an activity's focused view; any other context has no window to hide
     * it from.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard((Activity) context, ((Activity) context).getCurrentFocus());
        }
    }

    /**
     * True for a null, finishing or destroyed activity.
     */
    public static boolean isDestroyed(Activity activity) {
        // isFinishing is true from finish() onward, before onDestroy, so activities on their way
        // out also count as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
