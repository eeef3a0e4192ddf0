/*
 * Sets up the app process. It stores itself for getInstance, runs the base set-up, and then starts
 * the device info and the file downloader, in that order.
 */
package com.zalnetro.base;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.zalnetro.base.ui.BaseApplication2;
import com.zalnetro.utils.DeviceInfo;

/**
 * The app's Application. Besides the base set-up it starts what nothing else does: the device
 * info (the update check compares against its version) and the file downloader.
 */
public class BaseApplication extends BaseApplication2 {

    private static BaseApplication sInstance;

    /**
     * Returns the application instance.
     */
    public static Application getInstance() {
        return sInstance;
    }

    @Override
    public boolean isLoggingEnabled() {
        // Always returns true, whatever the build.
        return true;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so getInstance() already returns this object during
        // the base set-up.
        sInstance = this;
        super.onCreate();
        DeviceInfo.getInstance().init(this);
        FileDownloader.setup(this);
    }
}
