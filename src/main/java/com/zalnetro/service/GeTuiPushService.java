/*
 * A service stub: onBind returns null, so binding yields no interface, and every other lifecycle
 * method keeps Service's default.
 */
package com.zalnetro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The user push service handed to PushManager.initialize; the push SDK starts it and does its work
 * there. The app adds nothing of its own.
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
