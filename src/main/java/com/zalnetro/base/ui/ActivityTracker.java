/*
 * Lifecycle callback registered by BaseApplication2 that mirrors activity creation and destruction
 * into ActivityStack, so the stack holds each activity from onCreate until onDestroy.
 */
package com.zalnetro.base.ui;

import android.app.Activity;
import android.os.Bundle;

public class ActivityTracker extends ActivityLifecycleAdapter {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ActivityStack.getInstance().remove(activity);
    }

}
